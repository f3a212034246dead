/*
 * Shows a battery dashboard: a level wave, voltage, temperature, health, capacity, plug source,
 * time estimates and a charging-stage display, plus an alarm switch and level slider saved to
 * AppPrefs. onCreateView binds every view, sets up ads for non-premium users and decides whether
 * the permission card and the battery-optimization link appear. onResume registers BatteryReceiver
 * for battery-changed broadcasts and PowerReceiver for plug and unplug, and on API 23+ starts
 * batteryPoller, which reposts itself to sample current and track its smallest and largest
 * magnitudes. onPause undoes all three, so registrations and removals must stay paired.
 * BatteryReceiver pushes each broadcast through batteryData and batteryMonitor and redraws,
 * handing the stage display to updateChargeState.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import app.alarm.shimmer.ShimmerController;
import c.f.a.a.charge.BatteryData;
import c.f.a.a.charge.BatteryMonitor;
import app.alarm.prefs.AppPrefs;
import app.alarm.prefs.PremiumPrefs;

import c.e.b.a.a.s;
import com.jaltanor.battery.alarm.AppHelpers;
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

import com.google.android.material.appbar.AppBarLayout;
import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.PermissionActivity;
import com.jaltanor.battery.alarm.animtext.AnimatTextView;
import com.jaltanor.battery.alarm.store.WaveView;

import java.io.IOException;

public class HomeFragment extends Fragment {

	/**
	 * Delay in milliseconds between batteryPoller runs, so 5000 is one sample every 5 s; onResume
	 * also uses it as the delay before the first run.
	 */
	public int refreshInterval = 5000;
	/**
	 * Starts at Integer.MAX_VALUE so the first real sample always replaces it; PowerReceiver
	 * restores this value on every plug change.
	 */
	public int minCurrent = Integer.MAX_VALUE;
	/**
	 * Starts at 0, so a sample of 0 never replaces it and maxText keeps its placeholder until a
	 * nonzero current arrives.
	 */
	public int maxCurrent;
	/**
	 * Starts true and is cleared in onPause; this class never sets it back to true.
	 */
	public boolean isActive = true;
	/**
	 * Set by the intent scan in onCreateView; it decides whether the grant link is shown and feeds
	 * the permission-card visibility rule there and in onActivityResult.
	 */
	public boolean canOpenPermissionSettings = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppHelpers.applyLanguage(getActivity());

		View view = inflater.inflate(R.layout.content_home, container, false);
		ImageView imgTip = view.findViewById(R.id.tips_image2);
		RoundedBitmapDrawable roundedBitmapDrawable;
		try {
			roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), getActivity().getAssets().open("tip_image.jpg"));
			// Round the tip image corners
			roundedBitmapDrawable.setCornerRadius(15.0F);
		} catch (IOException e) {
			// A missing or unreadable asset leaves the drawable null, so the ImageView is cleared
			// instead of view creation failing.
			roundedBitmapDrawable = null;
		}
		imgTip.setImageDrawable(roundedBitmapDrawable);
		// Runs before the receivers are created, because BatteryReceiver and batteryPoller read
		// BatteryUtils label arrays and formatters.
		app.common.battery.format.BatteryUtils.init(getResources());

		// batteryData and batteryMonitor are shared with BatteryReceiver, which updates them on
		// every broadcast.
		batteryData = new BatteryData();
		batteryMonitor = new BatteryMonitor(getActivity());
		// The no-argument Handler binds to the calling thread's Looper, the main thread here, so
		// batteryPoller runs where it may touch views.
		handler = new Handler();

		toolbar = view.findViewById(R.id.toolbar);
		appBar = view.findViewById(R.id.app_bar);


		if (AppPrefs.getInstance(getActivity()).isDarkTheme()) {
			toolbar.setPopupTheme(R.style.AppTheme_AppBarOverlay);
			appBar.getContext().setTheme(R.style.AppTheme_AppBarOverlay);
		}

		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

		b.h.b.f.K(getActivity(), new c.e.b.a.a.x.c_2() {
			@Override
			public void a(c.e.b.a.a.x.b_2 initializationStatus) {
			}
		});
		// The object is built for every user, so showInterstitialAd never sees null; the b(...)
		// call is made only when PremiumPrefs reports no premium.
		interstitialAd = new c.e.b.a.a.k(getActivity());
		interstitialAd.c("YOUR_INTERSTITIAL_AD_UNIT_ID");

		if (!PremiumPrefs.getInstance(getActivity()).isPremium()) {
			interstitialAd.b(new c.e.b.a.a.e(new c.e.b.a.a.e.a_2()));
		}

		grantPermissionText = view.findViewById(R.id.grant_permissions);
		permissionDismissButton = view.findViewById(R.id.per_dismiss);
		permissionLayout = view.findViewById(R.id.permission_dismiss_layout);
		permissionDontShowAgain = view.findViewById(R.id.per_dont_show_again);
		ignoreOptimizationText = view.findViewById(R.id.ignore_optimization);
		nativeAdLayout = view.findViewById(R.id.native_ad_layout);
		dropRateText = view.findViewById(R.id.drop_charge_rate);
		tipDismissButton = view.findViewById(R.id.tip_dismiss);
		tipLayout = view.findViewById(R.id.tip_dismiss_layout);
		tipDontShowAgain = view.findViewById(R.id.tip_dont_show_again);

		powerReceiver = new PowerReceiver();
		batteryReceiver = new BatteryReceiver();

		// "TipsDismiss" reads inverted: true, the default, means the tip is shown, and only "don't
		// show again" writes false.
		if (AppPrefs.getInstance(getActivity()).prefs.getBoolean("TipsDismiss", true)) {
			tipLayout.setVisibility(View.VISIBLE);
		} else
			tipLayout.setVisibility(View.GONE);

		tipDismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the tip for this view only; it returns the next time onCreateView runs.
				tipLayout.setVisibility(View.GONE);

			}
		});

		tipDontShowAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tipLayout.setVisibility(View.GONE);
				AppPrefs prefs = AppPrefs.getInstance(getActivity());
				// commit() writes synchronously, so the flag is stored before the click handler
				// returns.
				prefs.editor.putBoolean("TipsDismiss", false);
				prefs.editor.commit();


			}
		});
		// UI
		modesLayout = view.findViewById(R.id.modes_layouts);
		connectedLayout = view.findViewById(R.id.connected_layout);
		sourceText = view.findViewById(R.id.connected_source);
		currentText = view.findViewById(R.id.ampere_text);
		maxText = view.findViewById(R.id.max_text);
		minText = view.findViewById(R.id.min_text);
		currentRateText = view.findViewById(R.id.ampere_text2);
		ampereLayout = view.findViewById(R.id.ampere_Layout);
		predictedLayout = view.findViewById(R.id.predicted_Layout);
		predictedStatusText = view.findViewById(R.id.predicted_status);
		chargingStatusText = view.findViewById(R.id.charging_status);
		hourText = view.findViewById(R.id.hr);
		minuteText = view.findViewById(R.id.min);
		hourLabel = view.findViewById(R.id.hr_text);
		minuteLabel = view.findViewById(R.id.mint_text);

		alarmLevelText = view.findViewById(R.id.alarm_level);
		activeHourText = view.findViewById(R.id.tvHour_Active);
		sleepHourText = view.findViewById(R.id.tvHour_Sleep);
		activeMinuteText = view.findViewById(R.id.tvMin_Active);
		sleepMinuteText = view.findViewById(R.id.tvMin_Sleep);
		alarmSwitch = view.findViewById(R.id.switch_charge_alarm);
		chargeStatusText = view.findViewById(R.id.tvChargeStatus);
		voltageText = view.findViewById(R.id.tvVoltage);
		technologyText = view.findViewById(R.id.tvTechnology);
		temperatureText = view.findViewById(R.id.tvTemperaturePin);
		healthText = view.findViewById(R.id.tvHealthPin);
		capacityText = view.findViewById(R.id.tvCapacity);

		// progress anim
		superChargingLayout = view.findViewById(R.id.super_charging_layout);

		// Kept invisible until a broadcast arrives with estimate mode 0, which is the only place
		// it is made visible.
		chargingStatusText.setVisibility(View.INVISIBLE);

		// One controller per charging stage; updateChargeState starts and stops them as the level
		// crosses 30 and 90.
		quickAnimator = new ShimmerController();
		fullAnimator = new ShimmerController();
		trickleAnimator = new ShimmerController();

		firstBar = view.findViewById(R.id.view1);
		secondBar = view.findViewById(R.id.view2);
		thirdBar = view.findViewById(R.id.view3);
		fourthBar = view.findViewById(R.id.view4);

		fastText = view.findViewById(R.id.tvFast);
		fullText = view.findViewById(R.id.tvFull);
		trickleText = view.findViewById(R.id.tvTrickle);

		fullProgress = view.findViewById(R.id.pbFull);
		quickProgress = view.findViewById(R.id.pbQuick);
		trickleProgress = view.findViewById(R.id.pbTrickle);

		quickImage = view.findViewById(R.id.imgQuick);
		fullImage = view.findViewById(R.id.imgFull);
		trickleImage = view.findViewById(R.id.imgTrickle);


		// wave
		waveView = view.findViewById(R.id.waveLoadingView);
		waveView.setShapeType(WaveView.ShapeType.CIRCLE);
		waveView.setCenterTitleColor(Color.WHITE);
		waveView.setAmplitudeRatio(40);
		waveView.setAnimDuration(3000);
		waveView.stopAnimating();
		waveView.startWaveAnimation();
		waveView.stopAnimating();
		// The calls end with startAnimating, so the wave is animating when the view first appears.
		waveView.startAnimating();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Below API 23 the current panel is hidden, matching onResume, which starts
			// batteryPoller only on API 23+.
			ampereLayout.setVisibility(View.GONE);
		}

		// The saved state is set before the listener is attached, so restoring it neither rewrites
		// the preference nor triggers an ad.
		alarmSwitch.setChecked(AppPrefs.getInstance(getActivity()).isAlarmOn());
		alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppPrefs prefs = AppPrefs.getInstance(getActivity());
				prefs.editor.putBoolean("AlarmOn", isChecked);
				prefs.editor.commit();
				// Each toggle, on or off, tries to show the interstitial.
				showInterstitialAd();
			}
		});

		alarmSeekBar = view.findViewById(R.id.seekBar);
		// The default is 100. Progress is restored before the listener exists, which is why the
		// label text is also set by hand on the next line.
		alarmSeekBar.setProgress(AppPrefs.getInstance(getActivity()).prefs.getInt("AlarmLevel", 100));
		alarmLevelText.setText(AppPrefs.getInstance(getActivity()).prefs.getInt("AlarmLevel", 100) + "%");
		alarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AppPrefs prefs = AppPrefs.getInstance(getActivity());
				// Fires on every step of a drag, so each step is a synchronous commit.
				prefs.editor.putInt("AlarmLevel", progress);
				prefs.editor.commit();
				alarmLevelText.setText(progress + "%");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		// Load Native Ad
		b.h.b.f.K(getActivity(), new c.e.b.a.a.x.c_2() {
			@Override
			public void a(c.e.b.a.a.x.b_2 initializationStatus) {

			}
		});

		// The whole native-ad setup below runs only for non-premium users.
		if (!PremiumPrefs.getInstance(getActivity()).isPremium()) {

			Context adContext = getActivity();
			AppHelpers.checkNotNull(adContext, "context cannot be null");
			hk2 adClient = sk2.j.b;
			ta adapterCreator = new ta();
			gl2 loaderBuilder = new nk2(adClient, adContext, "YOUR_NATIVE_AD_UNIT_ID", adapterCreator).b(adContext, false);

			// The listener gets this fragment and the inflated root view.
			NativeAdLoadedListener loadedCallback = new NativeAdLoadedListener(this, view);
			try {
				// Each setup call has its own try, so a RemoteException is logged and the
				// following steps still run.
				loaderBuilder.b6(new i5(loadedCallback));
			} catch (RemoteException e) {
				c.e.b.a.b.k.Q1("Failed to add google native ad listener", e);
			}

			// Start video ads muted
			s.a_2 videoOptionsBuilder = new s.a_2();
			videoOptionsBuilder.a = true;
			s videoOptions = videoOptionsBuilder.a();
			c.e.b.a.a.u.d_2.a_2 nativeOptionsBuilder = new c.e.b.a.a.u.d_2.a_2();
			nativeOptionsBuilder.d = videoOptions;
			c.e.b.a.a.u.d_2 nativeOptions = nativeOptionsBuilder.a();
			try {
				loaderBuilder.d3(new o2(nativeOptions));
			} catch (RemoteException e) {
				c.e.b.a.b.k.Q1("Failed to specify native ad options", e);
			}

			NativeAdFailureListener adListener = new NativeAdFailureListener(this);
			try {
				loaderBuilder.u5(new nj2(adListener));
			} catch (RemoteException e) {
				c.e.b.a.b.k.Q1("Failed to set AdListener.", e);
			}

			// Stays null when the build step throws; the load step below checks for that and skips
			// loading.
			c.e.b.a.a.d_2 adLoader = null;
			try {
				adLoader = new c.e.b.a.a.d_2(adContext, loaderBuilder.m6());
			} catch (RemoteException e) {
				c.e.b.a.b.k.M1("Failed to build AdLoader.", e);
			}

			dn2 requestBuilder = new dn2();
			requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
			an2 request = new an2(requestBuilder);
			try {
				if (adLoader != null) {
					adLoader.b.Z5(vj2.a(adLoader.a, request));
				}
			} catch (RemoteException e) {
				c.e.b.a.b.k.M1("Failed to load ad.", e);
			}
		}

		// Used here, in the ignore-optimization click handler and in onActivityResult to check
		// whether the app is exempt from battery optimization.
		powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);

		// Each intent that passes canResolveIntent overwrites the flag, so the last such intent in
		// the list decides it; if none pass, it keeps its earlier value.
		for (Intent intent : PermissionIntents.intents) {
			if (PermissionActivity.canResolveIntent(getActivity(), intent)) {
				if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
					canOpenPermissionSettings = true;
				} else {
					canOpenPermissionSettings = false;

				}

			}
		}

		// The card hides when the user chose "don't show again", or when there is nothing to
		// offer. On API 23+ that means no settings screen and already exempt; below that, just no
		// settings screen. Example: on API 30 with no screen but not yet exempt, the card still
		// shows, offering only the ignore-optimization link.
		if (!AppPrefs.getInstance(getActivity()).prefs.getBoolean("PermissionDismiss", true)
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
						? !canOpenPermissionSettings && powerManager.isIgnoringBatteryOptimizations(getActivity().getPackageName())
						: !canOpenPermissionSettings)) {
			permissionLayout.setVisibility(View.GONE);
		} else {
			permissionLayout.setVisibility(View.VISIBLE);
		}

		// grant_permission2 is used while the exemption is still missing, grant_permission1 once
		// it is granted; below API 23 the inflated text is left alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!powerManager.isIgnoringBatteryOptimizations(getActivity().getPackageName())) {
				ignoreOptimizationText.setVisibility(View.VISIBLE);
				grantPermissionText.setText(getString(R.string.grant_permission2));
			} else {
				ignoreOptimizationText.setVisibility(View.GONE);
				grantPermissionText.setText(getString(R.string.grant_permission1));

			}
		}

		ignoreOptimizationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exemption is checked again at click time, because it may have changed since the
				// view was built.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !powerManager.isIgnoringBatteryOptimizations(getActivity().getPackageName())) {
					Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
					intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
					// Started from the fragment so that the result, with request code 10003, comes
					// back to this fragment's onActivityResult.
					startActivityForResult(intent, 10003);
				}
			}
		});

		if (canOpenPermissionSettings) {
			grantPermissionText.setVisibility(View.VISIBLE);
			grantPermissionText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Every resolvable intent is launched, each followed by PermissionActivity, so
					// two resolvable intents start four activities. A failure is caught per
					// intent, shows a toast, and the loop goes on.
					for (Intent intent : PermissionIntents.intents) {
						if (PermissionActivity.canResolveIntent(getActivity(), intent)) {
							try {
								getActivity().startActivity(intent);
								getActivity().startActivity(new Intent(getActivity(), PermissionActivity.class));

							} catch (Exception e) {
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.permission_error), Toast.LENGTH_SHORT).show();
							}

						}
					}
				}
			});
		} else {
			grantPermissionText.setVisibility(View.GONE);
		}

		permissionDismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the card only until the view is rebuilt, since nothing is saved.
				permissionLayout.setVisibility(View.GONE);
				showInterstitialAd();
			}
		});

		permissionDontShowAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				permissionLayout.setVisibility(View.GONE);
				AppPrefs prefs = AppPrefs.getInstance(getActivity());
				// Saving false makes the check in onCreateView hide the card on every later
				// creation.
				prefs.editor.putBoolean("PermissionDismiss", false);
				prefs.editor.commit();
				showInterstitialAd();
			}
		});
		return view;
	}

	/**
	 * Repeats the exemption-text and card-visibility rules from onCreateView after the user comes
	 * back from the exemption request. Exemption state is re-read from PowerManager rather than
	 * from resultCode; canOpenPermissionSettings is not recomputed, and other request codes are
	 * ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 10003) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				if (powerManager.isIgnoringBatteryOptimizations(getActivity().getPackageName())) {
					ignoreOptimizationText.setVisibility(View.GONE);
					grantPermissionText.setText(getString(R.string.grant_permission1));
				} else {
					ignoreOptimizationText.setVisibility(View.VISIBLE);
					grantPermissionText.setText(getString(R.string.grant_permission2));

				}
			}
			if (!AppPrefs.getInstance(getActivity()).prefs.getBoolean("PermissionDismiss", true)
					|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
							? !canOpenPermissionSettings && powerManager.isIgnoringBatteryOptimizations(getActivity().getPackageName())
							: !canOpenPermissionSettings)) {
				permissionLayout.setVisibility(View.GONE);

			} else {
				permissionLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Runs every refreshInterval ms on handler until onPause removes it. The current comes from
	 * BatteryUtils.getCurrent when that is positive; otherwise BatteryManager's CURRENT_NOW on API
	 * 21+, otherwise readCurrent.
	 */
	public Runnable batteryPoller = new Runnable() {
		@Override
		public void run() {
			Context context = getActivity();
			int curentNow;
			if (app.common.battery.format.BatteryUtils.getCurrent(context) > 0) {
				// getCurrent is called a second time here, and this second reading is the one
				// kept.
				curentNow = app.common.battery.format.BatteryUtils.getCurrent(context);
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					BatteryManager mBatteryManager =
							(BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
					curentNow = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
				} else {
					curentNow = app.common.battery.format.BatteryUtils.readCurrent();
				}
			}

			// Min and max compare magnitudes but display the signed value. With samples 500, -800
			// and 300, min goes 500 then 300 and max goes 500 then -800.
			if (Math.abs(curentNow) < Math.abs(minCurrent)) {

				minCurrent = curentNow;
				minText.setText(minCurrent + " mA");
			}

			if (Math.abs(curentNow) > Math.abs(maxCurrent)) {

				maxCurrent = curentNow;
				maxText.setText(maxCurrent + " mA");

			}
			// The same reading fills both the rate and the current text.
			currentRateText.setText(curentNow + " mA/s");
			currentText.setText(curentNow + " mA");

			// Reposting keeps the loop alive; removeCallbacks in onPause is the only stop.
			handler.postDelayed(this, refreshInterval);
		}
	};

	/**
	 * Receives ACTION_BATTERY_CHANGED and redraws every battery field from the updated
	 * batteryData.
	 */
	public class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Battery state
			lastUpdateTime = System.currentTimeMillis();

			if (intent != null)
				batteryData.update(intent);
			// Runs after batteryData is updated, so batteryMonitor sees this broadcast's values;
			// the estimate refresh follows so the countdown below uses them too.
			batteryMonitor.update(batteryData);

			// Force an update
			batteryData.estimate.refresh();

			technologyText.setText(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

				currentText.setText(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));


			}
			voltageText.setText(app.common.battery.format.BatteryUtils.formatVoltage(batteryData.voltage));
			temperatureText.setText(app.common.battery.format.BatteryUtils.formatTemperature(batteryData.temperature, AppPrefs.getInstance(getActivity()).isTemperatureConvert()));
			// health, plugged and status are used directly as indexes into BatteryUtils label
			// arrays.
			healthText.setText(app.common.battery.format.BatteryUtils.healthLabels[batteryData.health]);
			capacityText.setText(app.common.battery.format.BatteryUtils.getCapacity(context) + " mAh");
			chargeStatusText.setText(app.common.battery.format.BatteryUtils.plugLabels[batteryData.plugged]);
			// Values under 10 get a leading zero, so 7 hours shows "07" and 12 shows "12".
			activeHourText.setText((batteryData.estimate.activeTime.hours < 10 ? "0" : "") + batteryData.estimate.activeTime.hours);
			sleepHourText.setText((batteryData.estimate.sleepTime.hours < 10 ? "0" : "") + batteryData.estimate.sleepTime.hours);
			activeMinuteText.setText((batteryData.estimate.activeTime.minutes < 10 ? "0" : "") + batteryData.estimate.activeTime.minutes);
			sleepMinuteText.setText((batteryData.estimate.sleepTime.minutes < 10 ? "0" : "") + batteryData.estimate.sleepTime.minutes);

			waveView.setCenterTitle(batteryData.level + "%");
			// The buckets are 0 to 5, 6 to 15, 16 to 30 and 31 to 100. A level outside 0 to 100
			// updates the title but keeps the previous color and progress.
			if (batteryData.level >= 0 && batteryData.level <= 5) {
				waveView.setWaveColor(ContextCompat.getColor(getActivity(), R.color.battery_almost_die));
				waveView.setProgressValue(batteryData.level);

			} else if (5 < batteryData.level && batteryData.level <= 15) {
				waveView.setWaveColor(ContextCompat.getColor(getActivity(), R.color.battery_bad));
				waveView.setProgressValue(batteryData.level);

			} else if (15 < batteryData.level && batteryData.level <= 30) {
				waveView.setWaveColor(ContextCompat.getColor(getActivity(), R.color.battery_averange));
				waveView.setProgressValue(batteryData.level);

			} else if (30 < batteryData.level && batteryData.level <= 60 || 60 < batteryData.level && batteryData.level <= 100) {
				waveView.setWaveColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
				waveView.setProgressValue(batteryData.level);

			}

			//source
			if (batteryData.plugged == BatteryManager.BATTERY_PLUGGED_AC) {
				// Any other value, including 0 when unplugged, keeps the previous source text.
				sourceText.setText("Power Adapter Connected");
			} else if (batteryData.plugged == BatteryManager.BATTERY_PLUGGED_USB) {
				// Leaving this branch chain without a match keeps the previous text, as the AC
				// case notes.
				sourceText.setText("USB Connected");
			} else if (batteryData.plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
				sourceText.setText("Wireless Adapter Connected");
			}


			BatteryData.Countdown countdown = batteryData.estimate.countdown;

			// In mode 0 the prediction is replaced by the status text. In any other mode the
			// hour/minute countdown is filled in.
			if (batteryData.estimate.mode == 0) {
				predictedLayout.setVisibility(View.GONE);
				chargingStatusText.setVisibility(View.VISIBLE);
				chargingStatusText.setText(app.common.battery.format.BatteryUtils.statusLabels[batteryData.status]);
			} else {
				// The hour views are made visible again on each broadcast because the branch below
				// may have hidden them earlier.
				hourText.setVisibility(View.VISIBLE);
				hourLabel.setVisibility(View.VISIBLE);
				// Hours are shown only when above zero, so 2h 5m shows "02" and "05", while 0h 5m
				// hides the hour views and shows "05".
				if (countdown.hours > 0) {

					hourText.setText((countdown.hours < 10 ? "0" : "") + countdown.hours);
					minuteText.setText((countdown.minutes < 10 ? "0" : "") + countdown.minutes);
					hourLabel.setText(getResources().getString((R.string.hr)) + " ");
				} else {
					hourText.setVisibility(View.GONE);
					hourLabel.setVisibility(View.GONE);
					minuteText.setText((countdown.minutes < 10 ? "0" : "") + countdown.minutes + "");
				}
				minuteLabel.setText(getResources().getString((R.string.minute)));

			}
			// Mode 2 is the only one treated as charging. Every other mode, including 0, shows
			// the "until drained" wording and the discharging stage display.
			if (batteryData.estimate.mode == 2) {
				predictedStatusText.setText(getResources().getString((R.string.until_charged)));
				updateChargeState(true, batteryData.level);
				// The rate label switches between charge-rate and drop-rate wording along with the
				// charging state.
				dropRateText.setText(getString(R.string.battery_charge_rate));

			} else {
				predictedStatusText.setText(getResources().getString((R.string.until_drained)));
				updateChargeState(false, batteryData.level);
				dropRateText.setText(getString(R.string.battery_drop_rate));
			}

		}
	}


	/**
	 * When nativeAd is set, its a() runs before the base class tears down the view.
	 */
	@Override
	public void onDestroyView() {
		if (nativeAd != null) {
			nativeAd.a();
		}
		super.onDestroyView();
	}

	/**
	 * Each registration here is matched by an unregisterReceiver in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// ACTION_BATTERY_CHANGED is sticky, so the current battery intent is delivered as soon as
		// the receiver registers and the display fills without waiting for a change.
		getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// powerReceiver is registered twice, once per action; a single unregisterReceiver in
		// onPause removes both registrations.
		getActivity().registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
		getActivity().registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

		// The first sample waits one full refreshInterval, so the current fields keep their
		// previous text for about 5 s.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			handler.postDelayed(batteryPoller, refreshInterval);
	}

	/**
	 * On plug or unplug, resets min and max tracking so each charging or discharging session
	 * starts fresh.
	 */
	public class PowerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) || intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


					// The same starting values as the field initializers, so the next
					// batteryPoller sample becomes both min and max, unless it is 0.
					minCurrent = Integer.MAX_VALUE;
					maxCurrent = 0;
					minText.setText("---");
					maxText.setText("---");
					currentText.setText(getString(R.string.battery_measuring));
					currentRateText.setText(getString(R.string.battery_measuring));
				} else {
					currentText.setText(intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));

				}
			}
		}
	}

	/**
	 * Receivers are unregistered before super.onPause; unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered, so this relies on onResume
	 * having run.
	 */
	@Override
	public void onPause() {
		getActivity().unregisterReceiver(batteryReceiver);
		getActivity().unregisterReceiver(powerReceiver);
		if (batteryPoller != null) {
			handler.removeCallbacks(batteryPoller);
		}
		isActive = false;
		super.onPause();
	}

	/**
	 * Shows the interstitial only when a() returns true; otherwise it writes a debug log and does
	 * not wait or retry.
	 */
	public void showInterstitialAd() {
		if (interstitialAd.a()) {
			interstitialAd.e();
		} else {
			Log.d("TAG", "The interstitial wasn't loaded yet.");
		}
	}

	/**
	 * Sets the stage display from the level: while charging, up to 30 is the fast stage, 31 to 89
	 * the full stage and 90 or more trickle. For example, 45 lights two bars and starts
	 * fullAnimator. When not charging, all three animators stop and every bar and icon is reset.
	 */
	public void updateChargeState(boolean charging, int level) {
		if (charging) {
			modesLayout.setVisibility(View.GONE);
			connectedLayout.setVisibility(View.VISIBLE);
			// Called on every broadcast while charging, so the blink animation restarts each time.
			connectedLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.blink_charge));
			superChargingLayout.setVisibility(View.VISIBLE);

			if (level <= 30) {
				// fast

				quickProgress.setVisibility(View.VISIBLE);
				fullProgress.setVisibility(View.GONE);
				trickleProgress.setVisibility(View.GONE);

				quickImage.setBackgroundResource(R.drawable.shape_process_green);
				fullImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);
				trickleImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);

				quickAnimator.start(fastText);

				// Fast and full stages light the first two bars; trickle lights all four.
				firstBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				secondBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				thirdBar.setBackgroundColor(getResources().getColor(R.color.dark_icon_color));
				fourthBar.setBackgroundColor(getResources().getColor(R.color.dark_icon_color));
			} else if (30 < level && level < 90) {
				//full

				fullAnimator.start(fullText);
				quickAnimator.stop();

				quickProgress.setVisibility(View.GONE);
				fullProgress.setVisibility(View.VISIBLE);
				trickleProgress.setVisibility(View.GONE);

				quickImage.setBackgroundResource(R.drawable.shape_process_green);
				fullImage.setBackgroundResource(R.drawable.shape_process_green);
				trickleImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);

				firstBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				secondBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				thirdBar.setBackgroundColor(getResources().getColor(R.color.dark_icon_color));
				fourthBar.setBackgroundColor(getResources().getColor(R.color.dark_icon_color));
			} else {
				//trickle
				firstBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				secondBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				thirdBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				fourthBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

				quickAnimator.stop();
				fullAnimator.stop();

				trickleAnimator.start(trickleText);

				quickProgress.setVisibility(View.GONE);
				fullProgress.setVisibility(View.GONE);
				trickleProgress.setVisibility(View.VISIBLE);

				quickImage.setBackgroundResource(R.drawable.shape_process_green);
				fullImage.setBackgroundResource(R.drawable.shape_process_green);
				trickleImage.setBackgroundResource(R.drawable.shape_process_green);


			}
		} else {
			superChargingLayout.setVisibility(View.GONE);
			quickAnimator.stop();
			trickleAnimator.stop();
			fullAnimator.stop();

			firstBar.setBackgroundColor(getResources().getColor(R.color.dark_icon_color));
			secondBar.setBackgroundColor(getResources().getColor(R.color.dark_icon_color));
			thirdBar.setBackgroundColor(getResources().getColor(R.color.dark_icon_color));
			fourthBar.setBackgroundColor(getResources().getColor(R.color.dark_icon_color));

			quickProgress.setVisibility(View.GONE);
			fullProgress.setVisibility(View.GONE);
			trickleProgress.setVisibility(View.GONE);

			quickImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);
			fullImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);
			trickleImage.setBackgroundResource(R.drawable.icon_shape_progress_cyan);

			connectedLayout.setVisibility(View.GONE);
			modesLayout.setVisibility(View.VISIBLE);
			// Clears the blink started in the charging branch so the hidden layout stops
			// animating.
			connectedLayout.clearAnimation();
		}
	}

	/**
	 * View references below are all bound in onCreateView and read by the receivers, batteryPoller
	 * and updateChargeState.
	 */
	public TextView chargeStatusText;
	public Toolbar toolbar;
	public TextView alarmLevelText;
	public TextView temperatureText;
	public TextView healthText;
	public TextView capacityText;
	public TextView technologyText;
	public TextView voltageText;


	public TextView hourLabel;
	public TextView minuteLabel;
	public TextView hourText;
	public TextView minuteText;

	public View firstBar;
	public View secondBar;
	public View thirdBar;
	public View fourthBar;

	public TextView minText;
	public TextView maxText;
	public TextView currentText;
	public TextView currentRateText;

	public AnimatTextView trickleText;
	public AnimatTextView fullText;
	public AnimatTextView fastText;

	public ProgressBar trickleProgress;
	public ProgressBar quickProgress;
	public ProgressBar fullProgress;

	/**
	 * Created in onCreateView and registered and unregistered in onResume and onPause.
	 */
	public PowerReceiver powerReceiver;
	public BatteryReceiver batteryReceiver;

	public ShimmerController quickAnimator;
	public ShimmerController fullAnimator;
	public ShimmerController trickleAnimator;

	public TextView predictedStatusText;
	public TextView sourceText;
	public TextView chargingStatusText;

	public TextView activeMinuteText;
	public TextView activeHourText;
	public TextView sleepMinuteText;
	public TextView sleepHourText;

	public LinearLayout modesLayout;
	public LinearLayout superChargingLayout;
	public LinearLayout predictedLayout;
	public LinearLayout ampereLayout;

	/**
	 * Shared between onCreateView, which creates them, and BatteryReceiver, which updates them on
	 * each broadcast.
	 */
	public BatteryData batteryData;
	public BatteryMonitor batteryMonitor;

	/**
	 * Set to the wall-clock time at the start of each BatteryReceiver broadcast.
	 */
	public long lastUpdateTime;
	public Handler handler;

	public AppBarLayout appBar;
	public PowerManager powerManager;

	public SeekBar alarmSeekBar;
	public SwitchCompat alarmSwitch;

	/**
	 * Read only in onDestroyView in this class.
	 */
	public c.e.b.a.a.u.k nativeAd;
	public TextView permissionDismissButton;
	public LinearLayout permissionLayout;
	public TextView permissionDontShowAgain;
	public TextView grantPermissionText;
	public TextView ignoreOptimizationText;
	public ImageView quickImage;
	public ImageView fullImage;
	public ImageView trickleImage;
	public WaveView waveView;
	public RelativeLayout connectedLayout;
	public TextView tipDismissButton;
	public TextView dropRateText;
	public TextView tipDontShowAgain;
	public LinearLayout tipLayout;
	public RelativeLayout nativeAdLayout;
	/**
	 * Created in onCreateView for every user; showInterstitialAd reads it.
	 */
	public c.e.b.a.a.k interstitialAd;

}
