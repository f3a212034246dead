/*
 * Robolectric tests of the home screen fragment in MainActivity, covering battery details, the
 * current poller, charging stages, the charge alarm controls, the tip and permission cards and the
 * native ad. Each test fakes battery state with sticky ACTION_BATTERY_CHANGED broadcasts and
 * builds a fresh MainActivity through home(). Views are read back through the small text, shown
 * and bar helpers. Anything that must survive a restart is checked by calling home() again, since
 * only values saved in AppPrefs carry over to the new activity.
 */
package app.ads;

import static android.os.BatteryManager.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import app.alarm.prefs.AppPrefs;
import app.common.battery.format.BatteryUtils;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.MainActivity;
import com.jaltanor.battery.alarm.activity.PermissionActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scale is fixed at 100, so level reads directly as a percentage; voltage is in millivolts and
     * temperature in tenths of a degree Celsius, so 300 means 30 °C.
     */
    static Intent battery(int level, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, 100)
                .putExtra(EXTRA_STATUS, status).putExtra(EXTRA_PLUGGED, plugged)
                .putExtra(EXTRA_HEALTH, BATTERY_HEALTH_GOOD).putExtra(EXTRA_VOLTAGE, 4200)
                .putExtra(EXTRA_TEMPERATURE, 300).putExtra(EXTRA_TECHNOLOGY, "Li-ion");
    }

    static HomeFragment home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Idling the main looper runs work that the activity and fragment posted during setup, so
        // the views are filled before the test reads them.
        shadowOf(getMainLooper()).idle();
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    void send(Intent intent) {
        // The broadcast is sticky, so a receiver the fragment registers later still gets the last
        // battery state; that is why tests send before calling home().
        app.sendStickyBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    static String text(HomeFragment home, int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    static int shown(HomeFragment home, int id) {
        return home.getView().findViewById(id).getVisibility();
    }

    /**
     * Assumes the view's background is a plain ColorDrawable; any other drawable fails the cast.
     */
    static int bar(HomeFragment home, int id) {
        return ((ColorDrawable) home.getView().findViewById(id).getBackground()).getColor();
    }

    AppPrefs prefs() {
        return AppPrefs.getInstance(app);
    }

    // A battery broadcast fills every field; the poller shows the current, a plug resets min/max
    @Test public void showsBatteryDetailsAndCurrentWhileCharging() {
        // The average current is given in microamperes, so 800000 should appear as 800 mA.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BATTERY_PROPERTY_CURRENT_AVERAGE, 800000);
        send(battery(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC));
        HomeFragment home = home();
        assertEquals("Li-ion", text(home, R.id.tvTechnology));
        assertEquals(BatteryUtils.formatVoltage(4200), text(home, R.id.tvVoltage));
        assertEquals(BatteryUtils.formatTemperature(300, false), text(home, R.id.tvTemperaturePin));
        assertEquals(BatteryUtils.healthLabels[BATTERY_HEALTH_GOOD], text(home, R.id.tvHealthPin));
        assertTrue(text(home, R.id.tvCapacity).endsWith(" mAh"));
        assertEquals(BatteryUtils.plugLabels[BATTERY_PLUGGED_AC], text(home, R.id.tvChargeStatus));
        assertEquals("Power Adapter Connected", text(home, R.id.connected_source));
        assertEquals(home.getString(R.string.until_charged), text(home, R.id.predicted_status));
        assertEquals(home.getString(R.string.battery_charge_rate), text(home, R.id.drop_charge_rate));
        assertEquals(View.VISIBLE, shown(home, R.id.super_charging_layout));
        assertEquals(View.VISIBLE, shown(home, R.id.pbFull));

        // Moves the fake clock six seconds so the fragment's repeating current reading has run
        // before the check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("800 mA", text(home, R.id.ampere_text));
        assertEquals("800 mA", text(home, R.id.max_text));
        // Sent as an ordinary broadcast, and the looper is idled so the receiver runs before the
        // asserts.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(getMainLooper()).idle();
        assertEquals("---", text(home, R.id.max_text));
        assertEquals(home.getString(R.string.battery_measuring), text(home, R.id.ampere_text));
    }

    // On battery the time to empty, modes and Fahrenheit show; charging stages follow the level
    @Test public void drainingInFahrenheitAndChargingStages() {
        // Committed before home() so the fragment reads the Fahrenheit choice while it is being
        // created.
        prefs().editor.putBoolean("TemperatureConvert", true).commit();
        send(battery(10, BATTERY_STATUS_DISCHARGING, 0));
        HomeFragment home = home();
        assertEquals(BatteryUtils.formatTemperature(300, true), text(home, R.id.tvTemperaturePin));
        assertEquals(home.getString(R.string.until_drained), text(home, R.id.predicted_status));
        assertEquals(home.getString(R.string.battery_drop_rate), text(home, R.id.drop_charge_rate));
        assertEquals(View.GONE, shown(home, R.id.super_charging_layout));
        assertEquals(View.VISIBLE, shown(home, R.id.modes_layouts));

        // Later broadcasts reach the fragment that already exists, and it updates in place: 20%
        // charging shows the quick stage, 95% the trickle stage, and the view4 bar colour follows.
        send(battery(20, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB));
        assertEquals("USB Connected", text(home, R.id.connected_source));
        assertEquals(View.VISIBLE, shown(home, R.id.pbQuick));
        assertEquals(View.GONE, shown(home, R.id.pbTrickle));
        assertEquals(home.getResources().getColor(R.color.dark_icon_color), bar(home, R.id.view4));
        send(battery(95, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_WIRELESS));
        assertEquals("Wireless Adapter Connected", text(home, R.id.connected_source));
        assertEquals(View.VISIBLE, shown(home, R.id.pbTrickle));
        assertEquals(View.GONE, shown(home, R.id.pbQuick));
        assertEquals(home.getResources().getColor(R.color.colorPrimary), bar(home, R.id.view4));
    }

    // The charge alarm switch and level are saved at once and come back on the next start
    @Test public void alarmSwitchAndLevelAreSaved() {
        HomeFragment home = home();
        // The switch starts off with fresh prefs, so one click turns it on; prefs are checked
        // right away, with no restart.
        home.getView().findViewById(R.id.switch_charge_alarm).performClick();
        assertTrue(prefs().isAlarmOn());
        ((SeekBar) home.getView().findViewById(R.id.seekBar)).setProgress(80);
        assertEquals(80, prefs().prefs.getInt("AlarmLevel", 0));
        assertEquals("80%", text(home, R.id.alarm_level));

        HomeFragment again = home();
        // A new activity must restore both controls from prefs.
        assertTrue(again.alarmSwitch.isChecked());
        assertEquals(80, again.alarmSeekBar.getProgress());
    }

    // Dismiss hides a card for now, "don't show again" for good
    @Test public void tipAndPermissionCardsHideAndRemember() {
        HomeFragment home = home();
        assertEquals(View.VISIBLE, shown(home, R.id.tip_dismiss_layout));
        assertEquals(View.VISIBLE, shown(home, R.id.permission_dismiss_layout));
        home.getView().findViewById(R.id.tip_dismiss).performClick();
        home.getView().findViewById(R.id.per_dismiss).performClick();
        assertEquals(View.GONE, shown(home, R.id.tip_dismiss_layout));
        assertEquals(View.GONE, shown(home, R.id.permission_dismiss_layout));

        // Dismissing is not stored, so a fresh screen shows the tip again.
        home = home();
        assertEquals(View.VISIBLE, shown(home, R.id.tip_dismiss_layout));
        home.getView().findViewById(R.id.tip_dont_show_again).performClick();
        home.getView().findViewById(R.id.per_dont_show_again).performClick();
        assertEquals(View.GONE, shown(home, R.id.tip_dismiss_layout));
        // TipsDismiss is read with a default of true, so false proves the choice was written and
        // not merely absent.
        assertFalse(prefs().prefs.getBoolean("TipsDismiss", true));

        home = home();
        assertEquals(View.GONE, shown(home, R.id.tip_dismiss_layout));
        assertEquals(View.GONE, shown(home, R.id.permission_dismiss_layout));
    }

    // The optimisation request and its answer, and a vendor auto-start screen with the guide
    @Test public void permissionCardRequestsAndOpensVendorSettings() {
        // Registers the first vendor auto-start intent with the fake package manager, so it
        // resolves and the fragment treats that screen as available.
        Intent vendor = PermissionIntents.intents[0];
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = vendor.getComponent().getPackageName();
        info.activityInfo.name = vendor.getComponent().getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(vendor, info);

        HomeFragment home = home();
        MainActivity main = (MainActivity) home.getActivity();
        // Drains the first activity, if any, started during setup, so the next read returns the
        // request triggered by the click.
        shadowOf(main).getNextStartedActivity();
        assertEquals(home.getString(R.string.grant_permission2), text(home, R.id.grant_permissions));
        home.getView().findViewById(R.id.ignore_optimization).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());

        // Marks the app as exempt before the result is replayed, so the fragment's handling of
        // 10003 sees the grant and hides the request button.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        home.onActivityResult(10003, 0, null);
        assertEquals(View.GONE, shown(home, R.id.ignore_optimization));
        assertEquals(home.getString(R.string.grant_permission1), text(home, R.id.grant_permissions));
        assertEquals(View.VISIBLE, shown(home, R.id.permission_dismiss_layout));

        // One click starts two activities in order: PermissionActivity first, then the vendor
        // screen registered above.
        home.getView().findViewById(R.id.grant_permissions).performClick();
        assertEquals(PermissionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(vendor.getComponent(), shadowOf(main).getNextStartedActivity().getComponent());
    }

    // Free users get the native ad in its placeholder
    @Test public void nativeAdShownInPlaceholder() {
        HomeFragment home = home();
        assertEquals(View.VISIBLE, shown(home, R.id.native_ad_layout));
        ViewGroup placeholder = home.getView().findViewById(R.id.fl_adplaceholder);
        // The placeholder must hold exactly one child, the inflated ad view, and its headline must
        // be filled.
        assertEquals(1, placeholder.getChildCount());
        assertNotNull(home.nativeAd);
        assertFalse(((TextView) placeholder.findViewById(R.id.ad_headline)).getText().toString().isEmpty());
    }
}
