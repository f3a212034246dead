/*
 * Drives the app's broadcast receivers under Robolectric by sending the intents the system would
 * send, then reads back what they leave behind: preference values, toasts, queued service starts
 * and stops, and scheduled alarms. Each test first seeds AppPrefs and posts a sticky battery
 * broadcast, so receivers that look up the current battery state see the chosen level and status.
 * Only then does it send the trigger broadcast. The static helpers battery, sticky and started are
 * shared with AlarmServicesTest.
 */
package com.jaltanor.battery.alarm.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.service.AlarmService;
import com.jaltanor.battery.alarm.service.BatteryTrackingService;
import com.jaltanor.battery.alarm.service.LowAlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.alarm.prefs.AppPrefs;
import c.f.a.a.receiver.BatteryChangeReceiver;

/** The power, alarm-tick, boot and battery broadcasts as Android sends them. */
@RunWith(RobolectricTestRunner.class)
public class ChargeAlarmPipelineTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests write raw keys such as AlarmOn through its editor and read them through its prefs
     * field, so these strings must match the keys the receivers read.
     */
    final AppPrefs prefs = AppPrefs.getInstance(app);

    /**
     * Builds a battery-changed intent as the system sends it. Scale is fixed at 100, so level
     * equals percent, and temperature 315 is in tenths of a degree Celsius, or 31.5 °C.
     */
    public static Intent battery(int level, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
    }

    /**
     * The broadcast is sticky, so a later registerReceiver for battery changes returns it as the
     * current state. Idling the main looper lets registered receivers run before the caller
     * asserts.
     */
    public static void sticky(Context context, Intent intent) {
        context.sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains Robolectric's queue of started services in start order. A later call sees only what
     * started since, so calling it and ignoring the result discards earlier starts.
     */
    public static List<String> started(Application app) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Idling makes the receivers finish before the caller asserts.
     */
    void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plugInStartsTrackingWhenAlarmOnAndOnlyToastsWhenOff() {
        sticky(app, battery(42, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        // With AlarmOn unset, plugging in only shows the alarm-off toast, but it still stores the
        // plug-in level, 42, as LevelIn.
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(app.getString(R.string.alarm_is_off), ShadowToast.getTextOfLatestToast());
        assertFalse(started(app).contains(BatteryTrackingService.class.getName()));
        assertEquals(42, prefs.prefs.getLong("LevelIn", 0));

        prefs.editor.putBoolean("AlarmOn", true).commit();
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(started(app).contains(BatteryTrackingService.class.getName()));
    }

    @Test
    public void unplugResetsChargeFlagsAndStopsAlarmOnlyWhenAsked() {
        prefs.setAlarmReceived(true);
        prefs.setWhenFullyCharged(true);
        // Unplugging clears both charge flags and always stops the tracker. AlarmService is
        // stopped only once StopAlarm is true.
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(prefs.isAlarmReceived());
        assertFalse(prefs.prefs.getBoolean("WhenFullyCharged", true));
        List<String> stopped = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
        assertTrue(stopped.contains(BatteryTrackingService.class.getName()));
        assertFalse(stopped.contains(AlarmService.class.getName()));

        prefs.editor.putBoolean("StopAlarm", true).commit();
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        stopped.clear();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
        assertTrue(stopped.contains(AlarmService.class.getName()));
    }

    @Test
    public void alarmTickStartsTrackerOrLowAlarmAsStateSays() {
        prefs.editor.putBoolean("AlarmOn", true).putBoolean("LowAlarmOn", true).putInt("LowLevel", 15).commit();
        sticky(app, battery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        // An explicit intent reaches AlarmReceiver directly. Charging at 60% with AlarmOn set, it
        // starts the tracker alone.
        send(new Intent(app, AlarmReceiver.class));
        assertEquals(List.of(BatteryTrackingService.class.getName()), started(app));

        // Off the charger: the low alarm fires at the low level itself, not one above it.
        sticky(app, battery(16, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        send(new Intent(app, AlarmReceiver.class));
        assertTrue(started(app).isEmpty());
        sticky(app, battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        send(new Intent(app, AlarmReceiver.class));
        assertEquals(List.of(LowAlarmService.class.getName()), started(app));

        // The repeating tick is scheduled every 6000 ms.
        new AlarmReceiver().scheduleRepeatingAlarm(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(6000, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void bootOnChargerReArmsAlarmAndStartsTracking() {
        prefs.editor.putBoolean("AlarmOn", true).commit();
        sticky(app, battery(70, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        // Discards starts caused by the sticky broadcast, so the last check sees only what boot
        // started.
        started(app);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(List.of(BatteryTrackingService.class.getName()), started(app));
    }

    @Test
    public void batteryChangeStoresChargerForwardsDataKeepsHistoryAndStartsLowAlarm() {
        // It is registered in code because the battery-changed action reaches only receivers
        // registered at run time. The sticky send below reaches it at once.
        app.registerReceiver(new BatteryChangeReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        sticky(app, battery(55, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_WIRELESS));
        assertEquals("Wireless", prefs.prefs.getString("ChargeType", null));
        boolean forwarded = false;
        // The receiver re-broadcasts the data as ACTION_MAX_BATTERY_CHANGED_SEND. One such intent
        // with level 55 is enough.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            forwarded |= "ACTION_MAX_BATTERY_CHANGED_SEND".equals(i.getAction()) && i.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) == 55;
        }
        assertTrue(forwarded);
        Calendar c = Calendar.getInstance();
        int min = c.get(Calendar.MINUTE);
        // Past minute 3 the history slot is the next hour. At 10:05 on the 7th the key is _7_11;
        // at 10:02 it is _7_10.
        if (min > 3) c.add(Calendar.HOUR_OF_DAY, 1);
        String key = "_" + c.get(Calendar.DAY_OF_MONTH) + "_" + c.get(Calendar.HOUR_OF_DAY);
        assertEquals(55, app.getSharedPreferences("history_info-1962412679", 0).getInt("bat_time_now" + key, -1));
        // bat_time is written only in minutes 0 to 3 and 57 to 59 around an hour boundary.
        // Otherwise it stays unset and reads -1, while bat_time_now always holds 55.
        assertEquals(min > 3 && min < 57 ? -1 : 55,
                app.getSharedPreferences("history_info-1962412679", 0).getInt("bat_time" + key, -1));

        prefs.editor.putBoolean("LowAlarmOn", true).putInt("LowLevel", 20).commit();
        started(app);
        // At exactly LowLevel 20 while discharging, the battery receiver itself starts the low
        // alarm, with no alarm tick.
        sticky(app, battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        assertEquals(List.of(LowAlarmService.class.getName()), started(app));
    }
}
