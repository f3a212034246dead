/*
 * Tests the secondary screens one at a time: the alarm and low-battery alarm screens, the small
 * setting pickers, the language screen, the About screen's admin login, the permission guide, and
 * the two forwarding activities. Battery state reaches a screen through a sticky broadcast that
 * battery sends before the activity opens. slide imitates a finger on SlideButton, and stopped
 * reads which service the app stopped. Settings each screen writes are checked through AppPrefs,
 * and several tests reopen a screen to see the saved choice shown.
 */
package com.jaltanor.battery.alarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.jaltanor.battery.alarm.receiver.ChargeAlarmPipelineTest.sticky;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.iab.AdminActivity;
import com.jaltanor.battery.alarm.receiver.ChargeAlarmPipelineTest;
import com.jaltanor.battery.alarm.service.AlarmService;
import com.jaltanor.battery.alarm.service.BatteryTrackingService;
import com.jaltanor.battery.alarm.service.LowAlarmService;
import com.jaltanor.battery.alarm.store.SlideButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.alarm.prefs.AppPrefs;
import app.common.battery.format.BatteryUtils;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

  /**
   * plugged 0 means discharging and any other plug value means charging; for example, battery(10,
   * 0) sends 10% unplugged and discharging.
   */
  static void battery(int level, int plugged) {
    sticky(RuntimeEnvironment.getApplication(), ChargeAlarmPipelineTest.battery(level, plugged == 0
        ? BatteryManager.BATTERY_STATUS_DISCHARGING : BatteryManager.BATTERY_STATUS_CHARGING, plugged));
  }

  /** Drags the slider's thumb to the far end and lets go, as a finger does. */
  static void slide(SlideButton slider) {
    // Presses on the thumb's centre, then moves and lifts at the slider's full width so the thumb
    // ends past the far edge; event times 0 and 9 make it one short drag.
    Rect thumb = slider.thumb.getBounds();
    slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, thumb.centerX(), thumb.centerY(), 0));
    slider.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, slider.getWidth(), thumb.centerY(), 0));
    slider.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, slider.getWidth(), thumb.centerY(), 0));
  }

  /**
   * setup drives create, start and resume; the idle that follows runs anything those steps posted
   * before the test looks.
   */
  static <T extends Activity> T open(Class<T> cls) {
    T a = Robolectric.buildActivity(cls).setup().visible().get();
    shadowOf(Looper.getMainLooper()).idle();
    return a;
  }

  /**
   * getNextStoppedService removes what it returns, so each call reads the next stopped service in
   * order.
   */
  static String stopped() {
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName();
  }

  static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /**
   * Registers one activity for a mailto SENDTO intent, so the mail the language screen sends
   * resolves to an app.
   */
  static void installMailApp() {
    ResolveInfo info = new ResolveInfo();
    info.activityInfo = new ActivityInfo();
    info.activityInfo.packageName = "mail.app";
    info.activityInfo.name = "mail.app.Compose";
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), info);
  }

  @Test public void alarmScreenShowsBatteryAndSliderStopsAlarm() {
    battery(100, BatteryManager.BATTERY_PLUGGED_AC);
    AlarmActivity a = open(AlarmActivity.class);
    assertEquals("100%", text(a, R.id.tvLevel));
    slide(a.unlockButton);
    assertEquals(AlarmService.class.getName(), stopped());
    assertTrue(a.isFinishing());
  }

  @Test public void lowAlarmScreenShowsBatterySliderStopsAndPlugInCloses() {
    battery(10, 0);
    LowAlarmActivity a = open(LowAlarmActivity.class);
    // The remaining-charge line starts with the level and a space; the rest of it is not checked.
    assertTrue(text(a, R.id.tvRemaining).startsWith("10% "));
    // the charger-source line shows the unplugged label, not one picked by the status value
    assertEquals(BatteryUtils.plugLabels[0], text(a, R.id.tvChargeStatus));
    slide(a.unlockButton);
    assertEquals(LowAlarmService.class.getName(), stopped());
    assertTrue(a.isFinishing());

    // A second screen stays open while unplugged; a broadcast showing the charger, delivered when
    // the looper idles, closes it and stops the service.
    battery(10, 0);
    LowAlarmActivity b = open(LowAlarmActivity.class);
    assertFalse(b.isFinishing());
    battery(11, BatteryManager.BATTERY_PLUGGED_AC);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(b.isFinishing());
    assertEquals(LowAlarmService.class.getName(), stopped());
  }

  @Test public void repeatCountIsSavedAndShown() {
    RepeatActivity a = open(RepeatActivity.class);
    // One tap saves the count and closes the screen; the reopened screen has the matching radio
    // button checked.
    a.findViewById(R.id.btn4).performClick();
    assertEquals(4, AppPrefs.getInstance(a).getRepeatValue());
    assertTrue(a.isFinishing());
    assertTrue(((RadioButton) open(RepeatActivity.class).findViewById(R.id.rd_btn4)).isChecked());
  }

  @Test public void quietHoursSwitchAndTimesAreSaved() {
    DoNotDisturbActivity a = open(DoNotDisturbActivity.class);
    // The new value is compared with the one before the tap, so the toggle is checked whatever the
    // stored default is.
    boolean was = AppPrefs.getInstance(a).isDnd();
    a.findViewById(R.id.lrDnd).performClick();
    assertEquals(!was, AppPrefs.getInstance(a).isDnd());
    a.findViewById(R.id.lrStart).performClick();
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateTime(22, 30);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The time is stored as hours times 100 plus minutes, 22 * 100 + 30 = 2230, and shown as
    // 22:30.
    assertEquals(2230, AppPrefs.getInstance(a).getDndStart());
    assertEquals("22:30", text(a, R.id.tvStart));
  }

  @Test public void temperatureUnitIsSaved() {
    TemperatureActivity a = open(TemperatureActivity.class);
    a.findViewById(R.id.btnFahrenheit).performClick();
    assertTrue(AppPrefs.getInstance(a).isTemperatureConvert());
    assertTrue(a.isFinishing());
    a = open(TemperatureActivity.class);
    a.findViewById(R.id.btnCelsius).performClick();
    assertFalse(AppPrefs.getInstance(a).isTemperatureConvert());
  }

  @Test public void languageIsSavedAppliedAndTranslatorContactMailed() {
    LanguageActivity a = open(LanguageActivity.class);
    // Picking German saves the choice and closes the screen; the reopened screen has it checked,
    // and its resources already use the de locale.
    a.findViewById(R.id.btnDe).performClick();
    assertTrue(a.isFinishing());
    LanguageActivity again = open(LanguageActivity.class);
    assertTrue(((RadioButton) again.findViewById(R.id.rd_btn_de)).isChecked());
    assertEquals("de", again.getResources().getConfiguration().getLocales().get(0).getLanguage());

    installMailApp();
    // The translation item opens a dialog whose negative button leads to a mail with exactly one
    // recipient.
    shadowOf(again).clickMenuItem(R.id.translation);
    ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent mail = shadowOf(again).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
  }

  /** Taps the developer text 9 times, then once more and logs in with the pin. */
  static void adminLogin(AboutActivity a, String pin) {
    // Kept so the test can show that nine taps open no dialog; the tenth must open the login.
    Object before = ShadowDialog.getLatestDialog();
    for (int i = 0; i < 9; i++) a.findViewById(R.id.jaltanor).performClick();
    assertEquals(before, ShadowDialog.getLatestDialog());
    a.findViewById(R.id.jaltanor).performClick();
    // The login is an AlertDialog whose own view is the text field that takes the pin.
    AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) shadowOf(login).getView()).setText(pin);
    login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void tenTapsOpenAdminLoginWhosePinOpensAdmin() {
    AboutActivity a = open(AboutActivity.class);
    // The version line ends with 1.0, the version the update prompt tests treat as current.
    assertTrue(text(a, R.id.app_version).endsWith(" 1.0"));
    adminLogin(a, "YOUR_ADMIN_PIN");
    assertEquals(AdminActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

    AboutActivity b = open(AboutActivity.class);
    // A wrong pin starts no activity and reports through a toast.
    adminLogin(b, "1234");
    assertEquals(null, shadowOf(b).getNextStartedActivity());
    assertEquals("Login Pin Wrong. try later", ShadowToast.getTextOfLatestToast());
  }

  @Test public void permissionGuideNamesHuaweiAppLaunch() {
    // Registers this startup-manager activity in the package manager before the guide opens; with
    // it present, the guide shows the app-launch summary.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName(
        "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
    PermissionActivity a = open(PermissionActivity.class);
    assertEquals(a.getString(R.string.app_launch_summary), text(a, R.id.permission_guide_text));
    a.findViewById(R.id.ok).performClick();
    assertTrue(a.isFinishing());
  }

  @Test public void exitStopsTrackingAndSettingsOpensSettingsTab() {
    // Built without visible: ExitActivity stops the tracking service and finishes during setup,
    // and SettingsActivity forwards to MainActivity with Setting set and then finishes.
    ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
    assertEquals(BatteryTrackingService.class.getName(), stopped());
    assertTrue(exit.isFinishing());
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    Intent next = shadowOf(settings).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("Setting", false));
    assertTrue(settings.isFinishing());
  }
}
