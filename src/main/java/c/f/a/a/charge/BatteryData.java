/*
 * Parses one ACTION_BATTERY_CHANGED intent into public fields and derives a countdown from them.
 * update writes the fields, and ChargeEstimate.refresh reads them; as an inner class,
 * ChargeEstimate sees the outer status. The estimated time reaches it through the listener's
 * onEstimate, so refresh must follow both update and onEstimate to reflect them.
 */
package c.f.a.a.charge;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.text.format.DateUtils;

/**
 * One battery reading and its estimate. status is 0 on battery,
 * otherwise BatteryManager's status; ChargeEstimator reads percent, status, level and listener.
 */
public class BatteryData {
    public interface EstimateListener {
        void onEstimate(long time);
    }

    public int level;
    public int percent;
    public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
    public int plugged;
    public int health;
    public int voltage;
    public int temperature;
    public final ChargeEstimate estimate = new ChargeEstimate();
    /**
     * Defaults to this reading's own estimate, so onEstimate calls land in estimate.time unless
     * another listener is set.
     */
    public EstimateListener listener = estimate;

    /** Reads an ACTION_BATTERY_CHANGED intent. */
    public void update(Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level reads as 0, and a non-positive scale is replaced by 100 to avoid
        // division by zero. Example: level 3 on scale 4 gives 75.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        // Clamped to 0..100 because BatteryMonitor uses percent as an index into the estimator's
        // samples.
        percent = Math.max(0, Math.min(100, level));
        int batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Only DISCHARGING maps to 0. NOT_CHARGING, FULL and UNKNOWN keep their BatteryManager
        // values, so 0 alone means on battery.
        status = batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING ? 0 : batteryStatus;
        plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    public static class Countdown {
        public int hours;
        public int minutes;

        void set(long millis) {
            // Negative input becomes 0, and the rest is cut to whole minutes: 5,430,000 ms is 90
            // minutes, so 1 h 30 min.
            long mins = Math.max(0, millis) / DateUtils.MINUTE_IN_MILLIS;
            hours = (int) (mins / 60);
            minutes = (int) (mins % 60);
        }
    }

    /**
     * The estimate: mode 0 none (full, not charging, unknown), 2 charging, 1 draining; countdown
     * to full or empty; active (awake) and sleep time since boot.
     */
    public class ChargeEstimate implements EstimateListener {
        public int mode;
        public long time;
        public final Countdown countdown = new Countdown();
        public final Countdown activeTime = new Countdown();
        public final Countdown sleepTime = new Countdown();

        @Override
        public void onEstimate(long time) {
            this.time = time;
        }

        public void refresh() {
            // FULL and NOT_CHARGING fall to mode 0 along with unknown, so only CHARGING counts as
            // charging.
            mode = status == BatteryManager.BATTERY_STATUS_CHARGING ? 2 : status == 0 ? 1 : 0;
            // time is a wall-clock target, so the countdown is what remains until it; a target
            // already in the past shows 0.
            countdown.set(mode == 0 ? 0 : time - System.currentTimeMillis());
            long awake = SystemClock.uptimeMillis();
            activeTime.set(awake);
            // uptimeMillis stops during deep sleep while elapsedRealtime does not, so their
            // difference is the time spent asleep since boot.
            sleepTime.set(SystemClock.elapsedRealtime() - awake);
        }
    }
}
