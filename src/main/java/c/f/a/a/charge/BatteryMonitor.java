/*
 * Called with each BatteryData after its update. It decides whether the reading continues the
 * estimator's current series or starts a new one, stamps the current time into samples for each
 * percent reached, hands the reading to the estimator, and asks it to recompute.
 */
package c.f.a.a.charge;

import android.content.Context;
import android.os.BatteryManager;

import app.alarm.prefs.AppPrefs;

/**
 * Feeds each battery reading to a ChargeEstimator: it keeps the
 * time each percent was reached and starts a new series when charging starts or stops, the
 * charger changes or the level moves against the direction. It also records when a charge
 * reaches 100% ("TimeFullCharge").
 */
public class BatteryMonitor {
    public final Context context;
    public final ChargeEstimator estimator = new ChargeEstimator(-1, -1, -1, -1);

    public BatteryMonitor(Context context) {
        this.context = context;
    }

    public void update(BatteryData data) {
        long now = System.currentTimeMillis();
        ChargeEstimator e = estimator;
        boolean draining = data.status == 0;
        // Series index: 0 on battery, 2 for USB, 3 for wireless, and 1 for every other
        // non-draining case, including AC.
        int index = draining ? 0 : data.plugged == BatteryManager.BATTERY_PLUGGED_USB ? 2
                : data.plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS ? 3 : 1;
        // A new series starts when the status changes, the charger changes, or the percent moves
        // backwards: above the cursor while draining, or below it while charging.
        if (data.status != e.mode || index != e.index
                || (draining ? data.percent > e.cursor : data.percent < e.cursor)) {
            e.index = index;
            e.step = draining ? 1 : -1;
            e.endIndex = data.percent;
            e.samples[data.percent] = now;
        } else {
            // Stamps every percent crossed since the cursor. Draining with step 1 from cursor 80
            // to 77 stamps 79, 78 and 77; charging with step -1 from 50 to 52 stamps 51 and 52.
            // The branch condition guarantees the direction, so the loop ends, and an unchanged
            // percent stamps nothing.
            for (int p = e.cursor; p != data.percent; ) {
                p -= e.step;
                e.samples[p] = now;
            }
        }
        e.state = data;
        e.lastUpdate = now;
        e.updateEstimate();

        // Any non-draining status at level 100 counts. The time is written only while
        // TimeFullCharge is 0, which DeviceUtils.syncPowerState resets at the start of each
        // charge.
        if (data.level == 100 && data.status != 0) {
            AppPrefs prefs = AppPrefs.getInstance(context);
            if (prefs.getTimeFullCharge() == 0) {
                prefs.editor.putLong("TimeFullCharge", now).commit();
            }
        }
    }
}
