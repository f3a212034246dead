/*
 * Builds the per-day, per-hour key names and writes the latest battery level under the "now" key.
 */
package app.alarm.prefs;

import android.content.Context;

/**
 * Keys and writes of the hourly battery-level history, kept in
 * "history_info-1962412679": "bat_time_D_H" is the fixed reading of day D, hour H, and
 * "bat_time_now_D_H" the latest one.
 */
public class BatteryTimeStore {
    private static final String FILE = "history_info-1962412679";

    /**
     * Example: day 3, hour 14 gives "bat_time_3_14". Day and hour are joined unpadded, and the
     * separator keeps day 1, hour 12 distinct from day 11, hour 2.
     */
    public static String batTimeKey(int day, int hour) {
        return "bat_time_" + day + "_" + hour;
    }

    public static String batTimeNowKey(int day, int hour) {
        return "bat_time_now_" + day + "_" + hour;
    }

    public static void setBatTimeNow(Context context, int day, int hour, int level) {
        // apply saves asynchronously and overwrites any earlier reading for the same day and hour.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(batTimeNowKey(day, hour), level).apply();
    }
}
