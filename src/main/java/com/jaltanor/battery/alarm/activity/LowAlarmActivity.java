/*
 * Shows a full-screen low-battery alarm that can appear over the lock screen and redraws itself
 * from each battery broadcast until the device starts charging or the user slides to unlock.
 * onCreate sets up the views, the optional ads and the slide control. onStart and onStop pair the
 * registration of the inner BatteryReceiver. That receiver fills batteryInfo, passes it to
 * batteryMonitor and redraws the text, the wave gauge and the three charge-stage indicators. Both
 * a completed slide and a charging broadcast stop LowAlarmService and finish the screen.
 */
package com.jaltanor.battery.alarm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import b.h.b.f;

import c.e.b.a.a.s;
import c.e.b.a.a.u.d_2;
import c.e.b.a.a.u.k;
import c.e.b.a.a.x.c_2;
import com.jaltanor.battery.alarm.AppHelpers;
import app.common.battery.alarm.device.state.util.DeviceUtils;
import c.e.b.a.e.a.an2;
import c.e.b.a.e.a.dn2;
import c.e.b.a.e.a.gl2;
import c.e.b.a.e.a.hk2;
import c.e.b.a.e.a.i5;
import c.e.b.a.e.a.nj2;
import c.e.b.a.e.a.nk2;
import c.e.b.a.e.a.o2;
import c.e.b.a.e.a.sk2;
import c.e.b.a.e.a.ta;
import c.e.b.a.e.a.vj2;

import app.alarm.ads.LowAlarmAdCallback;
import app.alarm.ads.LowAlarmAdLoadedListener;
import c.f.a.a.charge.BatteryData;
import c.f.a.a.charge.BatteryMonitor;
import c.f.a.a.charge.ChargeListener;
import app.alarm.prefs.AppPrefs;
import app.alarm.prefs.PremiumPrefs;
import app.alarm.shimmer.ShimmerController;
import com.google.android.gms.ads.AdView;
import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.animtext.AnimatTextView;
import com.jaltanor.battery.alarm.service.AlarmService;
import com.jaltanor.battery.alarm.service.BatteryNotificationService;
import com.jaltanor.battery.alarm.service.LowAlarmService;
import com.jaltanor.battery.alarm.store.SlideButton;
import com.jaltanor.battery.alarm.store.WaveView;

/**
 * The view fields are looked up once in onCreate and then only read by BatteryReceiver, so
 * onCreate must finish before any broadcast arrives.
 */
public class LowAlarmActivity extends AppCompatActivity {
    public TextView chargeStatusView, voltageView, technologyView, technology2View, temperatureView, healthView, fullyChargedView, remainingView, capacityView;
    public BatteryMonitor batteryMonitor;
    public LinearLayout superChargingLayout;
    public BatteryReceiver batteryReceiver = new BatteryReceiver();
    public BatteryData batteryInfo;
    public AnimatTextView fastText, fullText, trickleText;
    public View indicatorView1, indicatorView2, indicatorView3, indicatorView4;
    public ShimmerController fastAnimator, fullAnimator, trickleAnimator;
    public TextView slideText;

    public k nativeAd;

    public c.e.b.a.a.k interstitialAd;

    public ProgressBar fullProgress, quickProgress, trickleProgress;

    public ImageView quickImage, fullImage, trickleImage;

    public WaveView waveView;

    /**
     * Back press is swallowed: the screen stays open and only AlarmService is stopped.
     * LowAlarmService is stopped only by the slide control or by charging.
     */
    @Override
    public void onBackPressed() {
        //disables back button in current screen: super.onBackPressed() is not called
        // stopping the alarm service
        Intent intent = new Intent(LowAlarmActivity.this, AlarmService.class);
        stopService(intent);



    }

    public SlideButton unlockButton;

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering here delivers the current
     * battery state at once and the screen is filled without waiting for a change.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * Unregistering pairs with the registration in onStart, so updates stop while the screen is
     * not visible and no receiver outlives the activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(batteryReceiver);
    }

    public boolean active = true;
    /**
     * Set to the wall-clock time at the start of every onReceive call.
     */
    public long lastUpdateTime;

    /**
     * The theme has to be applied before setContentView, or the inflated layout would use the
     * default theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPrefs.getInstance(this).isDarkTheme()) {
            setTheme(R.style.DarkTheme);
        }
        setContentView(R.layout.activity_low_alarm);




        Window window = this.getWindow();
        // These flags let the alarm show over the keyguard and dismiss it, wake the display and
        // keep it lit while the screen is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        app.common.battery.format.BatteryUtils.init(getResources());
        // batteryInfo and batteryMonitor are created before any view is used, because the receiver
        // registered in onStart reads both.
        batteryInfo = new BatteryData();
        batteryMonitor = new BatteryMonitor(this);
        f.K(this, new c_2() {
            @Override
            public void a(c.e.b.a.a.x.b_2 status) {
            }
        });






        final AdView adView = findViewById(R.id.adView);
        final c.e.b.a.a.e adRequest = new c.e.b.a.a.e(new c.e.b.a.a.e.a_2());

        interstitialAd = new c.e.b.a.a.k(this);
        interstitialAd.c("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // isAdFree reads the premium flag from PremiumPrefs, so premium users get no interstitial
        // request. If no request is made, the check in the slide listener simply logs a message
        // instead.
        if (!isAdFree())
            interstitialAd.b(new c.e.b.a.a.e(new c.e.b.a.a.e.a_2()));

        if (!isAdFree()) {
            adView.a(adRequest);

            // building and loading the native ad
            AppHelpers.checkNotNull(this, "context cannot be null");
            // The native ad loader is set up in a fixed order: the loaded listener, a default
            // listener, the options, then LowAlarmAdCallback, and finally the build. Each remote
            // call has its own try block, so one failure is logged and the following steps still
            // run.
            hk2 clientFactory = sk2.j.b;
            ta adapterCreator = new ta();
            gl2 nativeLoader = new nk2(clientFactory, this, "YOUR_NATIVE_AD_UNIT_ID", adapterCreator).b(this, false);
            LowAlarmAdLoadedListener loadedListener = new LowAlarmAdLoadedListener(this);
            try {
                nativeLoader.b6(new i5(loadedListener));
            } catch (RemoteException e) {
                c.e.b.a.b.k.Q1("Failed to add google native ad listener", e);
            }
            c.e.b.a.a.c_2 defaultListener = new c.e.b.a.a.c_2();
            try {
                nativeLoader.u5(new nj2(defaultListener));
            } catch (RemoteException e) {
                c.e.b.a.b.k.Q1("Failed to set AdListener.", e);
            }
            s.a_2 videoOptionsBuilder = new s.a_2();
            // The video options are built first and then placed into the native options builder
            // before that builder's a() is called, so they are part of the options passed to d3.
            videoOptionsBuilder.a = true;
            s videoOptions = videoOptionsBuilder.a();
            d_2.a_2 nativeOptionsBuilder = new d_2.a_2();
            nativeOptionsBuilder.d = videoOptions;
            d_2 nativeOptions = nativeOptionsBuilder.a();
            try {
                nativeLoader.d3(new o2(nativeOptions));
            } catch (RemoteException e) {
                c.e.b.a.b.k.Q1("Failed to specify native ad options", e);
            }
            LowAlarmAdCallback adCallback = new LowAlarmAdCallback(this);
            try {
                nativeLoader.u5(new nj2(adCallback));
            } catch (RemoteException e) {
                c.e.b.a.b.k.Q1("Failed to set AdListener.", e);
            }
            c.e.b.a.a.d_2 adLoader;
            try {
                adLoader = new c.e.b.a.a.d_2(this, nativeLoader.m6());
            } catch (RemoteException e) {
                // A failed build is logged and leaves adLoader null, so no ad is loaded.
                c.e.b.a.b.k.M1("Failed to build AdLoader.", e);
                adLoader = null;
            }
            // The request parameters gather the device id string in list d before they are wrapped
            // into the request passed to Z5.
            dn2 requestParams = new dn2();
            requestParams.d.add("YOUR_TEST_DEVICE_ID");
            an2 nativeRequest = new an2(requestParams);
            try {
                if (adLoader != null) {
                    adLoader.b.Z5(vj2.a(adLoader.a, nativeRequest));
                }
            } catch (RemoteException e) {
                c.e.b.a.b.k.M1("Failed to load ad.", e);
            }
        } else {
            // With no ad requests, the banner is hidden from the start.
            adView.setVisibility(View.GONE);
        }

        // The banner listener shows the view from B() and hides it again from s(errorCode), so a
        // failed banner takes no space.
        adView.setAdListener(new c.e.b.a.a.c_2() {
            @Override
            public void B() {
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void s(int errorCode) {
                adView.setVisibility(View.GONE);

            }
        });


        unlockButton = findViewById(R.id.unlockButton);
        slideText = findViewById(R.id.slide_text);

        fullyChargedView = findViewById(R.id.tvFullyCharged);

        remainingView = findViewById(R.id.tvRemaining);
        chargeStatusView = findViewById(R.id.tvChargeStatus);

        voltageView = findViewById(R.id.tvVoltage);
        technologyView = findViewById(R.id.tvTechnology);
        technology2View = findViewById(R.id.tvTechnology2);
        temperatureView = findViewById(R.id.tvTemperaturePin);
        healthView = findViewById(R.id.tvHealthPin);
        capacityView = findViewById(R.id.tvCapacity);

        superChargingLayout = findViewById(R.id.super_charging_layout);
        fastAnimator = new ShimmerController();
        fullAnimator = new ShimmerController();
        trickleAnimator = new ShimmerController();

        indicatorView1 = findViewById(R.id.view1);
        indicatorView2 = findViewById(R.id.view2);
        indicatorView3 = findViewById(R.id.view3);
        indicatorView4 = findViewById(R.id.view4);

        fastText = findViewById(R.id.tvFast);
        fullText = findViewById(R.id.tvFull);
        trickleText = findViewById(R.id.tvTrickle);

        fullProgress = findViewById(R.id.pbFull);
        quickProgress = findViewById(R.id.pbQuick);
        trickleProgress = findViewById(R.id.pbTrickle);

        quickImage = findViewById(R.id.imgQuick);
        fullImage = findViewById(R.id.imgFull);
        trickleImage = findViewById(R.id.imgTrickle);

        /*
         *
         * Wave View
         * */
        waveView = findViewById(R.id.waveLoadingView);

        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setCenterTitleColor(Color.WHITE);
        waveView.setAmplitudeRatio(40);
        waveView.setAnimDuration(3000);
        waveView.startAnimating();
        waveView.startWaveAnimation();
        waveView.stopAnimating();
        waveView.resetWave();


        // A completed slide stops LowAlarmService and finishes the screen. If interstitialAd.a()
        // returns true, e() is called afterwards; otherwise only a debug line is logged.
        unlockButton.setSlideButtonListener(new ChargeListener() {
            @Override
            public void onChargeChanged() {
                // stopping the service
                Intent intent = new Intent(LowAlarmActivity.this, LowAlarmService.class);
                stopService(intent);
                // finishing the current screen

                finish();



                if (interstitialAd.a()) {
                    interstitialAd.e();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }



            }

        });

        // The label fades as the thumb moves. Because the checks run in rising order, the last
        // matching one wins: progress 55 passes the checks up to 50, so the alpha ends at 0.5.
        // Below 10 the alpha is reset to 1.0, and exactly 10 matches no check, so the previous
        // alpha stays.
        unlockButton.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 10)
                    slideText.setAlpha(0.9f);
                if (progress > 20)
                    slideText.setAlpha(0.8f);
                if (progress > 30)
                    slideText.setAlpha(0.7f);
                if (progress > 40)
                    slideText.setAlpha(0.6f);
                if (progress > 50)
                    slideText.setAlpha(0.5f);
                if (progress > 60)
                    slideText.setAlpha(0.4f);
                if (progress > 70)
                    slideText.setAlpha(0.3f);
                if (progress > 80)
                    slideText.setAlpha(0.2f);
                if (progress > 90)
                    slideText.setAlpha(0.1f);

                if (progress < 10)
                    slideText.setAlpha(1.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Any exception from the check or the start is swallowed, so the alarm screen opens even
        // if the notification service cannot start.
        try {
            // The notification service is started only when DeviceUtils.isServiceRunning reports false for its class name,
            // which avoids a second start.
            if (!DeviceUtils.isServiceRunning(this, BatteryNotificationService.class.getName())) {
                Intent intent = new Intent(this, BatteryNotificationService.class);
                // From Android O, background service starts are restricted, so
                // startForegroundService is used there. That call obliges the started service to
                // promote itself to the foreground soon after.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        } catch (Exception ignore) {

        }

    }

    /**
     * The native ad is released only when one has been assigned.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeAd may be null, so a() is called only when it is set.
        if (nativeAd != null) {
            nativeAd.a();
        }
    }

    /**
     * Each broadcast rebuilds the whole screen from the latest values, so no redraw depends on the
     * state of an earlier broadcast.
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastUpdateTime = System.currentTimeMillis();

            if (intent != null) {
                // batteryInfo is updated from the intent before the monitor and the estimate use
                // it, so both see this broadcast's values rather than the previous ones.
                batteryInfo.update(intent);
            }
            batteryMonitor.update(batteryInfo);
            batteryInfo.estimate.refresh();

            String technologyText = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            technologyView.setText(technologyText);
            technology2View.setText(technologyText);
            // Voltage and temperature are formatted by BatteryUtils. The temperature unit follows
            // the isTemperatureConvert preference, which is read again on every broadcast.
            voltageView.setText(app.common.battery.format.BatteryUtils.formatVoltage(batteryInfo.voltage));
            temperatureView.setText(app.common.battery.format.BatteryUtils.formatTemperature(batteryInfo.temperature, AppPrefs.getInstance(LowAlarmActivity.this).isTemperatureConvert()));
            // Health and plug type are used directly as array indexes, so these arrays must have an
            // entry for every value the broadcast can carry. For example, BATTERY_HEALTH_GOOD is 2
            // and BATTERY_PLUGGED_USB is 2.
            healthView.setText(app.common.battery.format.BatteryUtils.healthLabels[batteryInfo.health]);
            // The capacity is queried from the context on each broadcast and shown with a fixed "
            // mAh" suffix.
            capacityView.setText(app.common.battery.format.BatteryUtils.getCapacity(context) + " mAh");
            chargeStatusView.setText(app.common.battery.format.BatteryUtils.plugLabels[batteryInfo.plugged]);

            // The blink animation is reloaded and restarted on every broadcast.
            fullyChargedView.startAnimation(AnimationUtils.loadAnimation(LowAlarmActivity.this, R.anim.blink_charge));

            // The level drives both the wave title and the "remaining" text.
            waveView.setCenterTitle(batteryInfo.level + "%");
            remainingView.setText(batteryInfo.level + "% " + (getResources().getString(R.string.remaining)));
            //changing the color of wave view according to battery percentage
            if (0 <= batteryInfo.level && batteryInfo.level <= 5) {

                waveView.setWaveColor(ContextCompat.getColor(LowAlarmActivity.this, R.color.battery_almost_die));
                waveView.setProgressValue(batteryInfo.level);

            } else if (5 < batteryInfo.level && batteryInfo.level <= 15) {

                waveView.setWaveColor(ContextCompat.getColor(LowAlarmActivity.this, R.color.battery_bad));
                waveView.setProgressValue(batteryInfo.level);

            } else if (15 < batteryInfo.level && batteryInfo.level <= 30) {

                waveView.setWaveColor(ContextCompat.getColor(LowAlarmActivity.this, R.color.battery_averange));
                waveView.setProgressValue(batteryInfo.level);

            } else if (30 < batteryInfo.level && batteryInfo.level <= 60 || 60 < batteryInfo.level && batteryInfo.level <= 100) {

                waveView.setWaveColor(ContextCompat.getColor(LowAlarmActivity.this, R.color.colorAccent));
                waveView.setProgressValue(batteryInfo.level);

            }

            // Charging stages follow the level: up to 30 is quick, 31 to 89 is full, 90 and above
            // is trickle. For example, at level 45 only the full progress bar is shown, the quick
            // and full images turn green and the full text shimmers.
            if (DeviceUtils.isCharging(context)) {
                superChargingLayout.setVisibility(View.VISIBLE);
                if (batteryInfo.level <= 30) {
                    quickProgress.setVisibility(View.VISIBLE);
                    fullProgress.setVisibility(View.GONE);
                    trickleProgress.setVisibility(View.GONE);
                    quickImage.setBackgroundResource(R.drawable.shape_process_green);
                    fullImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);
                    trickleImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);
                    // This shimmer is started again on each broadcast while the level stays at or
                    // below 30.
                    fastAnimator.startShimmer(fastText);
                } else if (30 < batteryInfo.level && batteryInfo.level < 90) {
                    fullAnimator.startShimmer(fullText);
                    fastAnimator.stopShimmer();
                    quickProgress.setVisibility(View.GONE);
                    fullProgress.setVisibility(View.VISIBLE);
                    trickleProgress.setVisibility(View.GONE);
                    quickImage.setBackgroundResource(R.drawable.shape_process_green);
                    fullImage.setBackgroundResource(R.drawable.shape_process_green);
                    trickleImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);
                } else {
                    setIndicatorColor(LowAlarmActivity.this, R.color.colorPrimary, indicatorView1);
                    setIndicatorColor(LowAlarmActivity.this, R.color.colorPrimary, indicatorView2);
                    setIndicatorColor(LowAlarmActivity.this, R.color.colorPrimary, indicatorView3);
                    setIndicatorColor(LowAlarmActivity.this, R.color.colorPrimary, indicatorView4);

                    fastAnimator.stopShimmer();
                    fullAnimator.stopShimmer();
                    trickleAnimator.startShimmer(trickleText);
                    quickProgress.setVisibility(View.GONE);
                    fullProgress.setVisibility(View.GONE);
                    trickleProgress.setVisibility(View.VISIBLE);
                    quickImage.setBackgroundResource(R.drawable.shape_process_green);
                    fullImage.setBackgroundResource(R.drawable.shape_process_green);
                    trickleImage.setBackgroundResource(R.drawable.shape_process_green);
                }
                // the trickle stage keeps all indicators in the primary color
                if (batteryInfo.level < 90) {
                    // Below 90, this block runs after the stage branch: indicators 1 and 2 take
                    // the primary color and 3 and 4 the dark icon color. At 90 and above, the
                    // branch above leaves all four in the primary color.
                    setIndicatorColor(LowAlarmActivity.this, R.color.colorPrimary, indicatorView1);
                    setIndicatorColor(LowAlarmActivity.this, R.color.colorPrimary, indicatorView2);
                    setIndicatorColor(LowAlarmActivity.this, R.color.dark_icon_color, indicatorView3);
                    setIndicatorColor(LowAlarmActivity.this, R.color.dark_icon_color, indicatorView4);
                }



            } else {
                // When the device is not charging, every stage view is reset: shimmers stopped,
                // indicators darkened, progress bars hidden and images set back to cyan.
                superChargingLayout.setVisibility(View.GONE);
                fastAnimator.stopShimmer();
                trickleAnimator.stopShimmer();
                fullAnimator.stopShimmer();
                setIndicatorColor(LowAlarmActivity.this, R.color.dark_icon_color, indicatorView1);
                setIndicatorColor(LowAlarmActivity.this, R.color.dark_icon_color, indicatorView2);
                setIndicatorColor(LowAlarmActivity.this, R.color.dark_icon_color, indicatorView3);
                setIndicatorColor(LowAlarmActivity.this, R.color.dark_icon_color, indicatorView4);
                quickProgress.setVisibility(View.GONE);
                fullProgress.setVisibility(View.GONE);
                trickleProgress.setVisibility(View.GONE);
                quickImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);
                fullImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);
                trickleImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);
            }





            // Whenever DeviceUtils.isCharging(context) is true, the screen closes right after this redraw and
            // LowAlarmService is stopped. The same check chose the layout branch above, so that
            // branch's views are on screen only briefly.
            if (DeviceUtils.isCharging(context)) {
                finish();
                // stopping the service
                stopService(new Intent(context, LowAlarmService.class));

            }
        }
    }

    /**
     * Reads the premium flag on every call, so a change in PremiumPrefs takes effect the next time
     * the screen is created.
     */
    public final boolean isAdFree() {
        return PremiumPrefs.getInstance(this).isPremium();
    }

    /**
     * Resolves the color resource through ContextCompat before applying it, so callers pass
     * resource ids rather than color values.
     */
    private static void setIndicatorColor(Context context, int colorRes, View view) {
        view.setBackgroundColor(ContextCompat.getColor(context, colorRes));
    }
}
