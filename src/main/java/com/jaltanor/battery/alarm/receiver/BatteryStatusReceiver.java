/*
 * Turns battery-change broadcasts into cached charger type, readings in batteryStats, and an
 * hours-and-minutes estimate of time to full or time left. The estimate comes from per-percent
 * durations learned in a separate preferences file, and the intent is then rebroadcast as
 * ACTION_MAX_BATTERY_CHANGED_SEND. An update request only rebroadcasts. Power connect calls n.s,
 * and power disconnect updates charge-session counters, quantity and duration, then zeroes LevelIn
 * and TimeIn. Every action ends by recording the level held in batteryStats into an hourly history
 * keyed by day of month and hour. The learning preferences and rebroadcasts go through the
 * appContext field rather than the received context.
 */
package com.jaltanor.battery.alarm.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.PowerManager;

import app.battery.alarm.common.model.BatteryStats;
import app.battery.alarm.common.util.AppPreferences;
import app.battery.alarm.common.util.BatteryUtils;
import app.battery.alarm.common.util.HistoryUtils;
import b.e.b.a.c.n.n;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BatteryStatusReceiver extends BroadcastReceiver {


    /**
     * Kept across calls on the same receiver instance; branches that read no battery intent still
     * use its stored level in the history step at the end.
     */
    public BatteryStats batteryStats = new BatteryStats();
    public SharedPreferences prefs;
    public Context appContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        final boolean batteryChanged = action.equals(Intent.ACTION_BATTERY_CHANGED);

        prefs = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);

        prefs.edit();


        if (batteryChanged) {

            // EXTRA_PLUGGED is 0 on battery and -1 when absent; neither matches a branch, so
            // ChargeType keeps its previous value while unplugged.
            int conectType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            if (conectType == BatteryManager.BATTERY_PLUGGED_AC) {
                AppPreferences preferences = AppPreferences.getInstance(context);
                preferences.editor.putString("ChargeType", "AC");
                preferences.editor.commit();

            } else if (conectType == BatteryManager.BATTERY_PLUGGED_USB) {

                AppPreferences preferences = AppPreferences.getInstance(context);
                preferences.editor.putString("ChargeType", "USB");
                preferences.editor.commit();

            } else if (conectType == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                AppPreferences preferences = AppPreferences.getInstance(context);
                preferences.editor.putString("ChargeType", "Wireless");
                preferences.editor.commit();

            }


            // Level falls back to 0 and the other numeric readings to -1 when an extra is missing;
            // technology may be null.
            batteryStats.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryStats.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            batteryStats.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

            batteryStats.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            batteryStats.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            // LevelIn of 0 is the unset state: the disconnect branch writes 0 to it, so the first
            // battery change after unplugging calls n.s.
            long lvlIN = AppPreferences.getInstance(context).prefs.getLong("LevelIn", 0L);

            if (lvlIN == 0) {
                n.s(context);
            }


            batteryStats.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // FULL counts as charging, so a full battery still on the charger takes the charge
            // path, where 100 - level yields 0 minutes.
            boolean isCharging = batteryStats.status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    batteryStats.status == BatteryManager.BATTERY_STATUS_FULL;

            if (isCharging) {
                batteryStats.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                boolean acCharge = batteryStats.plugged == BatteryManager.BATTERY_PLUGGED_AC;

                // Remaining minutes estimated from the learned per-percent charge time
                int time;
                // Only AC uses the AC figures; USB, wireless and any other plug value use the USB
                // ones.
                if (acCharge) {
                    BatteryUtils batteryUtils = BatteryUtils.getInstance(context);
                    int currentLevel = batteryStats.level;
                    SharedPreferences sharedPreferences =
                            appContext.getSharedPreferences("battery_info-1690947680", Context.MODE_PRIVATE);
                    // timecharging_ac holds milliseconds per percent, default 72000. Example at
                    // level 40: 72000 * 60 / 60000 = 72 minutes, later split into 1 h 12 min. The
                    // product is computed in long before the cast to int.
                    time = (int) (sharedPreferences.getLong("timecharging_ac", 72000L) * (100 - currentLevel) / 60000L);
                    // Learning runs only when the level has risen past the saved one, so each
                    // percent is measured once. With no time_charge_ac stored, elapsed is about 0
                    // and falls outside the window. Only intervals strictly between 36 s and 108 s
                    // replace the stored figure.
                    if (currentLevel > batteryUtils.getSavedLevel(appContext)) {
                        sharedPreferences.edit().putInt("level", currentLevel).commit();
                        long elapsed = System.currentTimeMillis()
                                - sharedPreferences.getLong("time_charge_ac", System.currentTimeMillis());
                        if (elapsed < 108000L && elapsed > 36000L) {
                            sharedPreferences.edit().putLong("timecharging_ac", elapsed).commit();
                        }
                    }

                } else {
                    BatteryUtils batteryUtils = BatteryUtils.getInstance(context);
                    int currentLevel = batteryStats.level;
                    SharedPreferences sharedPreferences =
                            appContext.getSharedPreferences("battery_info-1690947680", Context.MODE_PRIVATE);
                    // USB default is 108000 ms per percent: at level 40, 108000 * 60 / 60000 = 108
                    // minutes, or 1 h 48 min. Here the accepted learning window is 72 s to 180 s.
                    time = (int) (sharedPreferences.getLong("timecharging_usb", 108000L) * (100 - currentLevel) / 60000L);
                    if (currentLevel > batteryUtils.getSavedLevel(appContext)) {
                        sharedPreferences.edit().putInt("level", currentLevel).commit();
                        long elapsed = System.currentTimeMillis()
                                - sharedPreferences.getLong("time_charge_USB", System.currentTimeMillis());
                        if (elapsed < 180000L && elapsed > 72000L) {
                            sharedPreferences.edit().putLong("timecharging_usb", elapsed).commit();
                        }
                    }
                }
                // Integer division and remainder split total minutes, e.g. 130 becomes 2 h 10 min.
                batteryStats.hours = time / 60;
                batteryStats.minutes = time % 60;
            } else {
                BatteryUtils batteryUtils = BatteryUtils.getInstance(context);
                int currentLevel = batteryStats.level;
                SharedPreferences sharedPreferences =
                        appContext.getSharedPreferences("battery_info-1690947680", Context.MODE_PRIVATE);
                ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).isScreenOn();
                // Discharge estimate is timeremainning, in ms per percent, times the current
                // level, using the value stored before this call updates it. Example: 720000 at
                // level 50 gives 720000 * 50 / 60000 = 600 minutes, i.e. 10 h 0 min.
                int time = (int) (sharedPreferences.getLong("timeremainning", BatteryUtils.defaultTimeRemaining)
                        * currentLevel / 60000L);
                // A saved level of -1 means nothing is stored yet, so this reading only seeds
                // "level" and no timing starts.
                if (batteryUtils.getSavedLevel(appContext) == -1) {
                    SharedPreferences levelPreferences =
                            appContext.getSharedPreferences("battery_info-1690947680", Context.MODE_PRIVATE);
                    if (currentLevel != batteryUtils.getSavedLevel(appContext)) {
                        levelPreferences.edit().putInt("level", currentLevel).commit();
                    }
                } else if (currentLevel < batteryUtils.getSavedLevel(appContext)) {
                    // Work happens only on a drop below the saved level, once per percent lost;
                    // equal or higher readings while discharging change nothing.
                    sharedPreferences.edit().putInt("level", currentLevel).commit();
                    // Two timestamps measure how long one percent of discharge takes
                    if (sharedPreferences.getLong("curenttime1", 0L) != 0L
                            && sharedPreferences.getLong("curenttime2", 0L) != 0L) {
                        // Third and later drops: elapsed is the time since curenttime2 plus the
                        // stored first interval timemain1.
                        long firstInterval = sharedPreferences.getLong("timemain1", 0L);
                        long elapsed = System.currentTimeMillis()
                                - sharedPreferences.getLong("curenttime2", System.currentTimeMillis()) + firstInterval;
                        long defaultTime = BatteryUtils.defaultTimeRemaining;
                        // Averages three terms: the stored figure, elapsed, and the default added
                        // once more. Example: stored 900000 and elapsed plus default totaling
                        // 1500000 gives 2400000 / 3 = 800000.
                        long average = (sharedPreferences.getLong("timeremainning", defaultTime) + (elapsed + defaultTime)) / 3L;
                        // Only averages above 720000 are stored, and those at or above 1440000 are
                        // capped to 720000. So 800000 is saved as is, 1500000 is saved as 720000,
                        // and 700000 leaves the stored value untouched.
                        if (average > 720000L) {
                            (average < 1440000L ? sharedPreferences.edit().putLong("timeremainning", average)
                                    : sharedPreferences.edit().putLong("timeremainning", 720000L)).commit();
                        }
                        sharedPreferences.edit().putLong("timemain1", firstInterval).commit();
                        // curenttime2 moves to now so the next drop is timed from this one;
                        // timemain1 is written back unchanged.
                        sharedPreferences.edit().putLong("curenttime2", System.currentTimeMillis()).commit();
                    } else if (sharedPreferences.getLong("curenttime1", 0L) == 0L) {
                        // First timed drop: only curenttime1 is stamped.
                        sharedPreferences.edit().putLong("curenttime1", System.currentTimeMillis()).commit();
                    } else if (sharedPreferences.getLong("curenttime2", 0L) == 0L) {
                        // Second drop: timemain1 becomes the gap since curenttime1 and curenttime2
                        // starts the next interval. The both-set test comes first, so this branch
                        // runs only while curenttime2 is still 0.
                        sharedPreferences.edit()
                                .putLong("timemain1",
                                        System.currentTimeMillis()
                                                - sharedPreferences.getLong("curenttime1", System.currentTimeMillis()))
                                .commit();
                        sharedPreferences.edit().putLong("curenttime2", System.currentTimeMillis()).commit();
                    }
                }
                batteryStats.hours = time / 60;
                batteryStats.minutes = time % 60;
            }

            // The received intent is reused with a new action, so all its battery extras reach
            // listeners of ACTION_MAX_BATTERY_CHANGED_SEND.
            intent.setAction("ACTION_MAX_BATTERY_CHANGED_SEND");
            appContext.sendBroadcast(intent);


        } else if (action.equals("ACTION_MAX_BATTERY_NEED_UPDATE")) {

            // An update request rebroadcasts only the extras the request itself carried;
            // batteryStats is not refreshed here.
            intent.setAction("ACTION_MAX_BATTERY_CHANGED_SEND");
            appContext.sendBroadcast(intent);
        } else if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            n.s(context);

        } else if (action.equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {

            // Only an n.q result of exactly 100 takes this branch; any other value counts the
            // session as ChargeNormal.
            if (n.q(context) == 100) {

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels this app's notification with id 6.
                manager.cancel(6);

                if (AppPreferences.getInstance(context).getFullChargeTime() != 0) {


                    // TimeFull stores the full-charge moment as text in the pattern HH:mm, d MMM
                    // yyyy, using the default locale and time zone.
                    SimpleDateFormat s = new SimpleDateFormat("HH:mm, d MMM yyyy");
                    String format = s.format(AppPreferences.getInstance(context).getFullChargeTime());

                    AppPreferences preferences = AppPreferences.getInstance(context);
                    preferences.editor.putString("TimeFull", format);
                    preferences.editor.commit();
                }


                // Counts ChargeOver when a full-charge time exists, a start time exists, and more
                // than 30 minutes (1000 * 60 * 30 = 1,800,000 ms) have passed since that start.
                // Otherwise ChargeHealthy is incremented, including when no start time is stored.
                if (AppPreferences.getInstance(context).getFullChargeTime() != 0
                        && System.currentTimeMillis() - AppPreferences.getInstance(context).getChargeStartTime() > 1000 * 60 * 30
                        && AppPreferences.getInstance(context).getChargeStartTime() != 0) {

                    AppPreferences preferences = AppPreferences.getInstance(context);
                    preferences.editor.putLong("ChargeOver", AppPreferences.getInstance(context).getChargeOverCount() + 1);
                    preferences.editor.commit();

                } else {


                    AppPreferences preferences = AppPreferences.getInstance(context);
                    preferences.editor.putLong("ChargeHealthy", AppPreferences.getInstance(context).getChargeHealthyCount() + 1);
                    preferences.editor.commit();
                }


            } else {
                AppPreferences preferences = AppPreferences.getInstance(context);
                preferences.editor.putLong("ChargeNormal", AppPreferences.getInstance(context).getChargeNormalCount() + 1);
                preferences.editor.commit();

            }


            AppPreferences quantityPreferences = AppPreferences.getInstance(context);
            // ChargeQuantity is n.q minus LevelIn; for example a return of 80 with LevelIn 35
            // stores 45. LevelIn must be read here, before the reset below.
            quantityPreferences.editor.putLong("ChargeQuantity",
                    n.q(context) - AppPreferences.getInstance(context).prefs.getLong("LevelIn", 0L));
            quantityPreferences.editor.commit();

            if (AppPreferences.getInstance(context).getChargeStartTime() != 0) {

                AppPreferences preferences = AppPreferences.getInstance(context);
                // Skipped when no start is stored, since now minus 0 would save a raw timestamp as
                // a duration.
                preferences.editor.putLong("TimeCharge",
                        System.currentTimeMillis() - AppPreferences.getInstance(context).getChargeStartTime());
                preferences.editor.commit();
            }


            AppPreferences levelPreferences = AppPreferences.getInstance(context);
            // Zeroing LevelIn and TimeIn ends the session; the zero LevelIn is what makes the next
            // battery change call n.s.
            levelPreferences.editor.putLong("LevelIn", 0L);
            levelPreferences.editor.commit();
            AppPreferences timePreferences = AppPreferences.getInstance(context);
            timePreferences.editor.putLong("TimeIn", 0L);
            timePreferences.editor.commit();

        }


        // Levels are recorded per hour; readings near the hour boundary count for the next hour
        int level = batteryStats.level;
        Calendar currentTime = Calendar.getInstance();
        Calendar pastTime = Calendar.getInstance();
        int min = currentTime.get(Calendar.MINUTE);
        // Minutes 4 to 56 save under the next hour: at 14:30 the level goes to hour 15, and the
        // 12:00 entry is removed. At 23:30 the day of month rolls over along with the hour.
        if (min > 3 && min < 57) {


            currentTime.add(Calendar.HOUR_OF_DAY, 1);
            int d = currentTime.get(Calendar.DAY_OF_MONTH);
            int h = currentTime.get(Calendar.HOUR_OF_DAY);


            HistoryUtils.saveLevel(context, d, h, level);


            SharedPreferences sharedPreferences = context.getSharedPreferences("history_info-1962412679", Context.MODE_PRIVATE);




            // pastTime still holds the real current time, so -2 hours targets the slot two hours
            // before now, not two before the saved slot.
            pastTime.add(Calendar.HOUR_OF_DAY, -2);

            String key = HistoryUtils.getHistoryKey(pastTime.get(Calendar.DAY_OF_MONTH), pastTime.get(Calendar.HOUR_OF_DAY));
            sharedPreferences.edit().remove(key).apply();

        } else {



            // Minutes 57 to 59 round up, so 14:58 is saved as hour 15, and 15:02 also stays in
            // hour 15; both readings land in the same slot.
            if (min >= 57) {
                currentTime.add(Calendar.HOUR_OF_DAY, 1);
            }


            int d = currentTime.get(Calendar.DAY_OF_MONTH);
            int h = currentTime.get(Calendar.HOUR_OF_DAY);
            HistoryUtils.saveLevel(context, d, h, level);
            SharedPreferences sharedPreferences = context.getSharedPreferences("history_info-1962412679", Context.MODE_PRIVATE);
            if (!sharedPreferences.contains(HistoryUtils.getLevelKey(d, h))) {

                SharedPreferences.Editor editor = sharedPreferences.edit();
                String batKey = "bat_time_" + d + "_" + h;

                // apply writes in the background, unlike the commit calls elsewhere.
                editor.putInt(batKey, level);
                editor.apply();


            }

        }


    }

}
