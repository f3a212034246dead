/*
 * Reads the sticky battery broadcast for charging state and level, checks for running services,
 * and keeps a per-charge record in AppPrefs. syncPowerState writes the start of a charge and sets
 * a process-wide synced flag. initBatteryState calls it only when a charge is running with nothing
 * recorded, and clearState resets the flag so the next charge can be recorded. isAlarmWanted reads
 * the quiet-hours settings that DoNotDisturbActivity writes.
 */
package app.common.battery.alarm.device.state.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Calendar;

import app.alarm.prefs.AppPrefs;

/**
 * Power and battery state helpers.
 */
public class DeviceUtils {
    /** True once this process has recorded the start of the current charge. */
    private static boolean synced;

    private static Intent battery(Context context) {
        // With a null receiver, the call only returns the current sticky intent and registers
        // nothing, so no unregister is needed.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Charging or full on the charger, from the sticky ACTION_BATTERY_CHANGED. */
    public static boolean isCharging(Context context) {
        Intent intent = battery(context);
        if (intent == null) {
            return false;
        }
        // Only CHARGING and FULL count; a plugged-in device reporting NOT_CHARGING returns false.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** Battery level in percent, -1 when unknown. */
    public static int getBatteryLevel(Context context) {
        Intent intent = battery(context);
        if (intent == null) {
            return -1;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The percent is rounded down: level 150 on scale 200 gives 75. A missing level or a
        // non-positive scale gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Records the start of a charge: level "LevelIn", time "TimeIn", flag "power_Connected". */
    public static void syncPowerState(Context context) {
        AppPrefs prefs = AppPrefs.getInstance(context);
        // Stored even when the level is unknown, in which case -1 is saved.
        prefs.editor.putLong("LevelIn", getBatteryLevel(context));
        prefs.editor.putLong("TimeIn", System.currentTimeMillis());
        // Resetting TimeFullCharge lets BatteryMonitor record when this new charge reaches 100%,
        // because it writes only while the value is 0.
        prefs.editor.putLong("TimeFullCharge", 0);
        prefs.editor.putBoolean("power_Connected", true);
        prefs.editor.commit();
        // Set after the commit, so initBatteryState skips any later call in this process until
        // clearState runs.
        synced = true;
    }

    /** Records a charge already under way when nothing has recorded its start. */
    public static void initBatteryState(Context context) {
        // All three checks must pass. A true "power_Connected" left from an earlier process also
        // blocks the write, because nothing in this class clears that flag.
        if (!synced && isCharging(context) && !AppPrefs.getInstance(context).prefs.getBoolean("power_Connected", false)) {
            syncPowerState(context);
        }
    }

    /** Ends this process's record of the charge (unplug, boot). */
    public static void clearState() {
        synced = false;
    }

    /** False inside the enabled do-not-disturb window (start inclusive, stop exclusive). */
    public static boolean isAlarmWanted(Context context) {
        AppPrefs prefs = AppPrefs.getInstance(context);
        if (!prefs.isDnd()) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        // Example: 23:05 becomes 2305, which is directly comparable with the stored hour * 100 +
        // minute values.
        int time = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        int start = prefs.getDndStart();
        int stop = prefs.getDndStop();
        // When start > stop, the window wraps midnight: with 2200 and 700, 2305 and 659 are inside
        // and 700 is not. Equal start and stop take the first branch and give an empty window, so
        // the alarm is always wanted.
        boolean inside = start <= stop ? time >= start && time < stop : time >= start || time < stop;
        return !inside;
    }
}
