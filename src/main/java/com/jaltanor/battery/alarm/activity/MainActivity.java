/*
 * Runs the app's main screen. Before inflating, it applies the saved language and theme. It may
 * then show an update dialog driven by remote config values, start a billing client, load ads
 * unless premium, restart the battery services, place the Home or Settings fragment and count
 * launches toward a rating prompt. Billing results come back through handlePurchaseResult, which
 * writes the premium flag in PremiumPrefs. isAdRemoved reads that flag back to gate the banner,
 * the interstitial and the ad menu item.
 */
package com.jaltanor.battery.alarm.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import b.h.b.f;

import c.b.a.a.a0;
import c.b.a.a.b0;
import c.b.a.a.e0;
import c.b.a.a.f0;
import c.b.a.a.u;
import c.e.b.a.a.k;
import c.e.b.a.a.l;
import com.jaltanor.battery.alarm.AppHelpers;
import app.common.battery.alarm.device.state.util.DeviceUtils;
import c.e.b.a.e.a.en2;
import c.e.b.a.e.a.jl2;
import c.e.d.l.i;
import c.e.d.s.g;

import c.f.a.a.billing.BillingListener;
import c.f.a.a.billing.BillingStartListener;
import c.f.a.a.billing.OrderCheckHandler;
import c.f.a.a.billing.PurchaseHelper;
import c.f.a.a.billing.PurchaseResultListener;
import app.alarm.dialog.RestartActivityListener;
import app.alarm.dialog.CloseDialogListener;
import app.alarm.dialog.DismissDialogListener;
import app.alarm.dialog.OpenHelpListener;
import app.alarm.dialog.PurchaseDialogFragment;
import app.alarm.dialog.PurchasedDialogFactory;
import app.alarm.dialog.OpenHelpFromDialogListener;
import app.rating.DialogHolder;
import app.rating.DismissListener;
import app.rating.RateDialog;
import com.app.battery.alarm.dialog.UpdateClickListener;
import app.alarm.prefs.AppPrefs;
import app.alarm.prefs.PremiumPrefs;
import app.ads.HomeFragment;
import app.ads.SettingsFragment;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.iab.HelpActivity;
import com.jaltanor.battery.alarm.receiver.AlarmReceiver;
import com.jaltanor.battery.alarm.service.AlarmService;
import com.jaltanor.battery.alarm.service.BatteryNotificationService;
import com.jaltanor.battery.alarm.service.BatteryTrackingService;
import com.jaltanor.battery.alarm.service.LowAlarmService;

public class MainActivity extends AppCompatActivity implements BillingListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

  /**
   * Amount added to the stored "Rating" launch counter on each launch that does not show the rate
   * dialog.
   */
  public int ratingStep = 1;
  /**
   * Launch counter read from the "Rating" preference in onCreate; 10 and 30 trigger the rate
   * dialog.
   */
  public int ratingCount;
  /**
   * Created on every launch, but a load is requested and it is shown only for non-premium users,
   * and only if already loaded.
   */
  public k interstitialAd;
  /**
   * Created lazily by showPurchaseDialog and reused on later calls.
   */
  public PurchaseDialogFragment purchaseDialog;
  /**
   * Icon of the ad menu item; started 100 ms after the menu is built and looped because one-shot
   * is turned off.
   */
  public AnimationDrawable adAnimation;
  /**
   * Shared by every purchase dialog listener and used to build the dialog shown after a successful
   * consume.
   */
  public PurchasedDialogFactory purchaseHelper = new PurchasedDialogFactory();

  /**
   * Dispatches on the billing response code in billingResult.a. Code 0 acknowledges the purchase
   * if needed and then consumes it. Codes 1, 7 and any other code each set the premium flag and
   * show a dialog with no cancel option. A code 0 with a null purchase does nothing.
   */
  public void handlePurchaseResult(c.b.a.a.g billingResult, Purchase purchase,
      c.b.a.a.c_2 billingClient) {
    // response codes: 0 ok, 1 canceled by the user, 7 item already owned
    switch (billingResult.a) {
      case 0:
        if (purchase != null) {
          // A purchase whose order id lacks "GPA" also falls through to break, with no dialog and
          // no change to the premium flag.
          if (purchase.c.optString("orderId").contains("GPA")) {
            // A missing purchaseState defaults to 1, so it is treated as purchased; only 4 is
            // skipped.
            int purchaseState = purchase.c.optInt("purchaseState", 1);
            // a purchase state of 4 is still pending
            boolean isPurchased = purchaseState != 4;

            if (isPurchased == true) {
              // A missing "acknowledged" field defaults to true, which skips the acknowledge
              // request entirely.
              boolean acknowledged = purchase.c.optBoolean("acknowledged", true);
              if (!acknowledged) {
                String purchaseToken = purchase.a();
                if (purchaseToken == null) {
                  // Thrown before any request is built, so a null token never reaches the client.
                  throw new IllegalArgumentException("Purchase token must be set");
                }
                c.b.a.a.a_2 acknowledgeParams = new c.b.a.a.a_2();
                acknowledgeParams.a = purchaseToken;
                c.b.a.a.b_2 ackListener = new c.b.a.a.b_2() {

                  // Premium is set only on a 0 result; any failure result leaves the flag as it
                  // was.
                  @Override public void a(c.b.a.a.g billingResult) {
                    if (billingResult.a == 0) {
                      PremiumPrefs.getInstance(MainActivity.this).setPurchased(true);
                    }
                  }
                };
                c.b.a.a.d_2 client = (c.b.a.a.d_2) billingClient;
                // Each failed precondition reports its result to ackListener directly: not ready
                // gives u.l, an empty token gives u.i, and a false client.l gives u.b. Otherwise g
                // schedules e0 with a 30000 ms timeout handled by f0, and a null return reports
                // client.f().
                if (!client.c()) {
                  ackListener.a(u.l);
                } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                  c.e.b.a.e.f.a_2.b("BillingClient", "Please provide a valid purchase token.");
                  ackListener.a(u.i);
                } else if (!client.l) {
                  ackListener.a(u.b);
                } else if (client.g(new e0(client, acknowledgeParams, ackListener), 30000L,

                    new f0(ackListener)) == null) {
                  ackListener.a(client.f());
                }
              }

              // Consume runs whether or not an acknowledge was sent, and it does not depend on the
              // acknowledge result.
              String purchaseToken = purchase.a();
              if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
              }
              c.b.a.a.h consumeParams = new c.b.a.a.h();
              consumeParams.a = purchaseToken;
              c.b.a.a.i consumeListener = new c.b.a.a.i() {
                @Override public void a(c.b.a.a.g billingResult, String purchaseToken) {
                  // Only a successful consume shows the purchased dialog; failures are silent.
                  if (billingResult.a == 0) {

                    purchaseHelper.buildPurchasedDialog(MainActivity.this).show();
                  }
                }
              };

              c.b.a.a.d_2 client = (c.b.a.a.d_2) billingClient;
              // With the client not ready, the failure goes straight to consumeListener and no
              // request is scheduled.
              if (!client.c()) {
                consumeListener.a(u.l, consumeParams.a);
                return;
              }
              // A non-null return means the consume task was scheduled and consumeListener will be
              // called later; null means it could not be scheduled, reported with client.f().
              if (client.g(new a0(client, consumeParams, consumeListener), 30000L,
                  new b0(consumeListener, consumeParams)) != null) {
                return;
              } else {
                consumeListener.a(client.f(), consumeParams.a);
                return;
              }
            }
          }
        }

        break;

      case 1:
        // Cancellation clears premium and offers a Help button alongside OK.
        PremiumPrefs.getInstance(this).setPurchased(false);
        AlertDialog.Builder canceledDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        String canceledMessage = getResources().getString(R.string.payment_canceled);
        canceledDialog.setMessage(canceledMessage);
        canceledDialog.setCancelable(false);
        canceledDialog.setNegativeButton(getResources().getString(R.string.help),
            new OpenHelpListener(purchaseHelper, this));
        canceledDialog.setPositiveButton(getResources().getString(R.string.ok),
            new DismissDialogListener(purchaseHelper));
        canceledDialog.show();
        break;
      case 7:
        // Already owned restores premium; the only button, labelled cancel, goes through
        // RestartActivityListener.
        PremiumPrefs.getInstance(this).setPurchased(true);
        AlertDialog.Builder ownedDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        ownedDialog.setTitle(getResources().getString(R.string.purchased_dialog_title));
        String ownedMessage = getResources().getString(R.string.already_purchased_note);
        ownedDialog.setMessage(ownedMessage);
        ownedDialog.setCancelable(false);
        ownedDialog.setPositiveButton(getResources().getString(R.string.cancel),
            new RestartActivityListener(purchaseHelper, this));
        ownedDialog.show();
        break;
      default:
        // Every other code clears premium and offers troubleshooting help or cancel.
        PremiumPrefs.getInstance(this).setPurchased(false);
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        errorDialog.setTitle(getResources().getString(R.string.order_verification_failed_title));
        String errorMessage = getResources().getString(R.string.order_verification_failed_note);
        errorDialog.setMessage(errorMessage);
        errorDialog.setCancelable(false);
        errorDialog.setPositiveButton(getResources().getString(R.string.trouble_shooting),
            new OpenHelpFromDialogListener(purchaseHelper, this));
        errorDialog.setNegativeButton(getResources().getString(R.string.cancel),
            new CloseDialogListener(purchaseHelper));
        errorDialog.show();
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // Language and theme are applied before super.onCreate and setContentView so the inflated
    // layout uses them.
    AppHelpers.applyLanguage(MainActivity.this);
    if (AppPrefs.getInstance(MainActivity.this).isDarkTheme()) {
      setTheme(R.style.DarkTheme);
    }
    setTitle("");

    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_bar_home);

    // The update check runs only when remote flag "isUpdate" is true. It compares remote "version"
    // with the installed versionName after removing letters and hyphens. For example, "2.3-beta"
    // becomes "2.3", which matches a remote "2.3" and shows no dialog.
    g remoteConfig = g.b();
    if (remoteConfig.a("isUpdate")) {
      String version = remoteConfig.c("version");
      // If the package lookup fails this stays empty, so any non-empty remote version shows the
      // dialog.
      String currentVersion = "";
      try {
        PackageInfo packageInfo =
            getPackageManager().getPackageInfo(getPackageName(), 0);
        currentVersion = packageInfo.versionName;
        currentVersion = currentVersion.replaceAll("[a-zA-Z]|-", "");
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      String downloadUrl = remoteConfig.c("update_url");
      String updateNotes1 = remoteConfig.c("update_notes1");
      String updateNotes2 = remoteConfig.c("update_notes2");
      String updateNotes3 = remoteConfig.c("update_notes3");
      // Passed to the cancel button's DismissListener.
      boolean isFinish = remoteConfig.a("isFinish");

      // This is plain string inequality, not an ordering, so a remote version older than the
      // installed one also shows the dialog.
      if (!TextUtils.equals(version, currentVersion)) {

        final DialogHolder viewHolder = new DialogHolder();
        viewHolder.dialog = new AppCompatDialog(this, 0);
        // Not cancelable, so only the update or cancel button can close the dialog.
        viewHolder.dialog.setCancelable(false);
        viewHolder.dialog.setContentView(R.layout.update_dialog);
        viewHolder.title = viewHolder.dialog.findViewById(R.id.update_version);
        viewHolder.buttonLayout = viewHolder.dialog.findViewById(R.id.update_button);
        viewHolder.cancelButton = viewHolder.dialog.findViewById(R.id.cancel_button);
        viewHolder.notes1Text = viewHolder.dialog.findViewById(R.id.update_notes1);
        viewHolder.notes2Text = viewHolder.dialog.findViewById(R.id.update_notes2);
        viewHolder.notes3Text = viewHolder.dialog.findViewById(R.id.update_notes3);

        viewHolder.title.setText(getResources().getString(R.string.version)+ " " + version);

        // Each notes line gets its remote text, or is hidden when that text is empty; the same
        // rule applies to all three.
        if (updateNotes1.length () > 0) {
          viewHolder.notes1Text.setText(updateNotes1);
        } else if (updateNotes1.length () == 0) {
          viewHolder.notes1Text.setVisibility(View.GONE);
        }
        if (updateNotes2.length() > 0) {
          viewHolder.notes2Text.setText(updateNotes2);
        } else if (updateNotes2.length() == 0) {
          viewHolder.notes2Text.setVisibility(View.GONE);
        }

        if (updateNotes3.length() > 0) {
          viewHolder.notes3Text.setText(updateNotes3);
        } else if (updateNotes3.length() == 0) {
          viewHolder.notes3Text.setVisibility(View.GONE);
        }
        viewHolder.buttonLayout.setOnClickListener(
            new UpdateClickListener(viewHolder, downloadUrl, MainActivity.this));
        viewHolder.cancelButton.setOnClickListener(new DismissListener(viewHolder, isFinish, MainActivity.this));
        viewHolder.dialog.show();
      }
    }

    // Billing setup: the d_2 client reports purchase updates to PurchaseResultListener, and
    // client.d starts the connection with BillingStartListener. OrderCheckHandler is attached to
    // what i.a().b().b returns for the key "PURCHASE_DATA". All three share the same helper.
    PurchaseHelper helper = new PurchaseHelper();
    PurchaseResultListener updatedHandler = new PurchaseResultListener(helper);

    c.b.a.a.d_2 client = new c.b.a.a.d_2(null, this, updatedHandler);
    client.d(new BillingStartListener(helper, client, MainActivity.this));
    i.a().b().b("PURCHASE_DATA").a(new OrderCheckHandler(helper, MainActivity.this));

    f.K(this, initializationStatus -> {
    });

    AdView mAdView = findViewById(R.id.adView);
    c.e.b.a.a.e adRequest = new c.e.b.a.a.e(new c.e.b.a.a.e.a_2());

    interstitialAd = new k(this);
    interstitialAd.c("ca-app-pub-0000000000000000/0000000000");


    if (!isAdRemoved()) {
      // The loaded check runs right after the load request. A null service or a RemoteException
      // counts as not loaded, so the ad is skipped instead of failing onCreate.
      interstitialAd.b(new c.e.b.a.a.e(new c.e.b.a.a.e.a_2()));
      // shows the interstitial only if it is loaded already
      en2 adManager = interstitialAd.a;
      boolean loaded;
      try {
        jl2 adService = adManager.e;
        if (adService != null) {
          loaded = adService.t();
        } else {
          loaded = false;
        }
      } catch (RemoteException e) {
        c.e.b.a.b.k.V1("#007 Could not call remote method.", e);
        loaded = false;
      }
      if (loaded) {
        interstitialAd.e();
      }
    }

    // Premium users get the banner hidden; nobody else does, and they get a load request.
    if (!isAdRemoved()) {
      mAdView.a(adRequest);
    } else {
      mAdView.setVisibility(View.GONE);
    }

    // B shows the banner; s and u hide it, so a failed load leaves no empty space.
    mAdView.setAdListener(new c.e.b.a.a.c_2() {
      @Override public void B() {
        mAdView.setVisibility(View.VISIBLE);
      }

      @Override public void s(int i) {
        mAdView.setVisibility(View.GONE);
      }

      @Override public void u(l loadAdError) {
        mAdView.setVisibility(View.GONE);
      }
    });


    // When the alarm is on, BatteryTrackingService starts only while charging and when
    // AlarmService is not already running. Battery state is cleared, reinitialized and the
    // repeating alarm rescheduled regardless of charging. Any exception is swallowed so the rest
    // of onCreate still runs.
    try {
      if (AppPrefs.getInstance(this).isAlarmOn()) {
        if (DeviceUtils.isCharging(MainActivity.this) && !DeviceUtils.isServiceRunning(
            MainActivity.this, AlarmService.class.getName())) {
          Intent trackingIntent = new Intent(MainActivity.this, BatteryTrackingService.class);
          // From API 26 on, the platform requires startForegroundService here.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(trackingIntent);
          } else {
            startService(trackingIntent);
          }
        }

        DeviceUtils.clearState();
        DeviceUtils.initBatteryState(MainActivity.this);

        new AlarmReceiver().scheduleRepeatingAlarm(MainActivity.this);
      }
    } catch (Exception ignore) {
    }

    BottomNavigationView navigation = findViewById(R.id.navigation);
    navigation.setOnNavigationItemSelectedListener(this);

    Bundle extras = getIntent().getExtras();
    // A true "Setting" extra opens Settings and selects its tab, and any other extras open Home.
    // With no extras, Home is added only on first creation, because after recreation the fragment
    // manager restores the previous fragment.
    if (extras != null) {
      if (extras.getBoolean("Setting", false)) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, new SettingsFragment());
        transaction.commit();
        navigation.setSelectedItemId(R.id.settings);
      } else {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, new HomeFragment());
        transaction.commit();
      }
    } else if (null == savedInstanceState) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.frame_container, new HomeFragment());
      transaction.commit();
    }

    ratingCount = AppPrefs.getInstance(this).prefs.getInt("Rating", 0);

    // At exactly 10 or 30 launches with "RatingDisable" true (the default), the rate dialog shows
    // and the counter resets to 0. With that flag false, the counter stays where it is. Otherwise
    // it grows by ratingStep: a stored 9 becomes 10, and the next launch shows the dialog.
    if (ratingCount == 10 || ratingCount == 30) {
      if (AppPrefs.getInstance(this).prefs.getBoolean("RatingDisable", true)) {
        new RateDialog().showDialog(this, false);
        AppPrefs.getInstance(this).setRating(0);
      }
    } else {
      AppPrefs.getInstance(this).setRating(ratingCount + ratingStep);
    }

    try {
      // A running AlarmService or LowAlarmService brings its alarm screen to the front. The
      // notification service is started only when it is not already running, and any failure is
      // swallowed.
      if (DeviceUtils.isServiceRunning(MainActivity.this, AlarmService.class.getName())) {
        Intent alarmIntent = new Intent(MainActivity.this, AlarmActivity.class);
        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(alarmIntent);
      }
      if (DeviceUtils.isServiceRunning(MainActivity.this, LowAlarmService.class.getName())) {
        Intent alarmIntent = new Intent(MainActivity.this, LowAlarmActivity.class);
        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(alarmIntent);
      }
      if (!DeviceUtils.isServiceRunning(MainActivity.this, BatteryNotificationService.class.getName())) {
        Intent notificationIntent = new Intent(MainActivity.this, BatteryNotificationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          startForegroundService(notificationIntent);
        } else {
          startService(notificationIntent);
        }
      }
    } catch (Exception ignore) {
    }
  }


  @Override
  public void onResume() {
    super.onResume();

    // The flag is cleared and committed before the restart; otherwise the recreated activity would
    // restart again on every resume.
    boolean languageChanged =
            AppPrefs.getInstance(MainActivity.this).prefs.getBoolean("LanguageChange", false);

    if (languageChanged) {
      AppPrefs prefs = AppPrefs.getInstance(MainActivity.this);
      prefs.editor.putBoolean("LanguageChange", false);
      prefs.editor.commit();

      // Restarting with the same intent reruns onCreate, which applies the new language.
      finish();
      startActivity(getIntent());
    }
  }

  public void showPurchaseDialog () {
    if (purchaseDialog == null) {
      purchaseDialog = new PurchaseDialogFragment();
      // The callback is set once at creation, so purchase results reach this activity through its
      // BillingListener role; it uses the framework fragment manager.
      purchaseDialog.callback = this;
    }
    purchaseDialog.show(getFragmentManager(), "Purchase Dialog");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu, menu);

    final MenuItem adItem = menu.findItem(R.id.ad);

    // The ad icon must be an AnimationDrawable, or this cast throws.
    adAnimation = (AnimationDrawable) adItem.getIcon();
    adAnimation.setOneShot(false);

    new Handler().postDelayed(new Runnable() {
      public void run() {
        adAnimation.start();
      }
    }, 100);

    // For premium users the item is hidden but its animation is still started.
    if (isAdRemoved()) {
      adItem.setVisible(false);
    } else {
      adItem.setVisible(true);
    }

    super.onCreateOptionsMenu(menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    Intent intent;
    // Every case falls through to the superclass call, whose result is returned.
    switch (item.getItemId()) {
      case R.id.feedback:
        intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
        break;
      case R.id.about:
        intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
        break;
      case R.id.rate:
        new RateDialog().showDialog(MainActivity.this, false);
        break;
      case R.id.moreApps:
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        startActivity(intent);
        break;
      case R.id.ad:
        showPurchaseDialog();
        break;
      case R.id.share:
        // For share, a failure while building or launching the chooser is only logged.
        try {
          intent = new Intent(Intent.ACTION_SEND);
          intent.setType("text/plain");
          intent.putExtra(Intent.EXTRA_SUBJECT, "Motivational Quotes");
          intent.putExtra(Intent.EXTRA_TEXT, "*Save your phone battery life!* "
              + "\n\nFree intuitive and easy to use Full Battery Alarm app for Android.\n\n"
              + "This App specially design for Samsung, Huawei, Oppo, Vivo, LG, Motorola and "
              + "other devices. Please don't forget to install.\n\n     Download Link\uD83D"
              + "\uDC47\n\n"
              + "https://play.google.com/store/apps/details?id="+getPackageName());
          startActivity(Intent.createChooser(intent, "Share via"));
        } catch(Exception e) {
          Log.d("", e.toString());
        }
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Unknown ids return false so the item is not shown as selected. Known ids always get a fresh
    // fragment, so fragment state is not kept across tab switches.
    Fragment fragment;
    switch (item.getItemId()) {
      case R.id.home:
        fragment = new HomeFragment();
        break;
      case R.id.settings:
        fragment = new SettingsFragment();
        break;
      default:
        return false;
    }
    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    return true;
  }

  /**
   * True when PremiumPrefs reports premium; it is read fresh on each call, so it reflects the
   * latest purchase result.
   */
  public final boolean isAdRemoved () {
    return PremiumPrefs.getInstance(this).isPremium();
  }
}
