/*
 * Wraps the private "AppPrefs" SharedPreferences file with typed getters that supply defaults and
 * with setters that commit at once. Other classes also write keys directly through the public
 * editor and commit themselves. Each instance holds its own Editor, so values put through it stay
 * pending until a commit on that same editor.
 */
package app.alarm.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store. Each getter reads the key its screen or setter writes.
 */
public class AppPrefs {
    /**
     * Public so that callers can read keys that have no getter, such as "power_Connected" and
     * "language".
     */
    public SharedPreferences prefs;
    /**
     * Created once per instance. Callers that put values through it must call commit themselves,
     * as DeviceUtils and the settings screens do.
     */
    public SharedPreferences.Editor editor;

    private AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /** A fresh view on the one preferences file (Android shares its SharedPreferences). */
    public static AppPrefs getInstance(Context context) {
        // Each call builds a new wrapper with a new editor, so values put on one instance's editor
        // are not written by another instance's commit.
        return new AppPrefs(context);
    }

    public boolean isAlarmOn() {
        return prefs.getBoolean("AlarmOn", false);
    }

    public boolean isAlarmReceived() {
        return prefs.getBoolean("AlarmReceived", false);
    }

    public void setAlarmReceived(boolean received) {
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        editor.putBoolean("AlarmReceived", received).commit();
    }

    public void setWhenFullyCharged(boolean fullyCharged) {
        editor.putBoolean("WhenFullyCharged", fullyCharged).commit();
    }

    public void setRating(int rating) {
        editor.putInt("Rating", rating).commit();
    }

    public int getRepeatValue() {
        return prefs.getInt("RepeatValue", 1);
    }

    /** The saved alarm volume, at most the stream maximum; the maximum when none is saved. */
    public int getVolume(int max) {
        // Example: with a stream maximum of 7, a saved 12 reads as 7, a saved 4 reads as 4, and no
        // saved value reads as 7.
        return Math.min(prefs.getInt("Volume", max), max);
    }

    /** The chosen ringtone URI, or "null" when none was chosen. */
    public String getRingtone() {
        return prefs.getString("Ringtone", "null");
    }

    public boolean isVibrate() {
        return prefs.getBoolean("Vibrate", false);
    }

    public boolean isStopAlarm() {
        return prefs.getBoolean("StopAlarm", false);
    }

    public boolean isSilenceAlarm() {
        return prefs.getBoolean("SilenceAlarm", false);
    }

    public boolean isDarkTheme() {
        return prefs.getBoolean("DarkTheme", false);
    }

    public boolean isTemperatureConvert() {
        return prefs.getBoolean("TemperatureConvert", false);
    }

    public boolean isLowAlarmOn() {
        return prefs.getBoolean("LowAlarmOn", false);
    }

    public int getLowLevel() {
        return prefs.getInt("LowLevel", 15);
    }

    public boolean isDnd() {
        return prefs.getBoolean("Dnd", false);
    }

    /** Quiet hours start, stored as hour * 100 + minute. */
    public int getDndStart() {
        // The default 2200 means 22:00. With the stop default of 700 (07:00), the window wraps
        // past midnight, a case DeviceUtils.isAlarmWanted handles.
        return prefs.getInt("DndStart", 2200);
    }

    public int getDndStop() {
        return prefs.getInt("DndStop", 700);
    }

    /** Plug-in time of the current charge ("TimeIn"), 0 when none. */
    public long getTimeIn() {
        return prefs.getLong("TimeIn", 0);
    }

    /** When the current charge reached 100% ("TimeFullCharge"), 0 when it has not. */
    public long getTimeFullCharge() {
        return prefs.getLong("TimeFullCharge", 0);
    }

    public long getChargeOver() {
        return prefs.getLong("ChargeOver", 0);
    }

    public long getChargeHealthy() {
        return prefs.getLong("ChargeHealthy", 0);
    }

    public long getChargeNormal() {
        return prefs.getLong("ChargeNormal", 0);
    }
}
