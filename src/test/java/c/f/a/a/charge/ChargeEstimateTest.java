/*
 * Checks the countdown that BatteryData's estimate gives after BatteryMonitor has seen a battery
 * broadcast. It covers fixed per-step rates by charger type, a drain rate when unplugged, zero
 * when full, and a shorter time once measured steps beat the charger's rate. Every case goes
 * through minutesLeft, and data and monitor keep what earlier calls gave them, so later calls in a
 * test see the history the earlier ones built.
 */
package c.f.a.a.charge;

import static com.jaltanor.battery.alarm.receiver.ChargeAlarmPipelineTest.battery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The estimate behind every countdown: charger rates, draining, no estimate, learned rate. */
@RunWith(RobolectricTestRunner.class)
public class ChargeEstimateTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh pair; within one
     * test both carry history from one minutesLeft call to the next.
     */
    final BatteryData data = new BatteryData();
    final BatteryMonitor monitor = new BatteryMonitor(RuntimeEnvironment.getApplication());

    /**
     * Feeds one broadcast to data, hands data to the monitor, then refreshes the estimate, and
     * folds the countdown into minutes: 1 h 30 min gives 90.
     */
    int minutesLeft(int level, int status, int plugged) {
        data.update(battery(level, status, plugged));
        monitor.update(data);
        data.estimate.refresh();
        return data.estimate.countdown.hours * 60 + data.estimate.countdown.minutes;
    }

    /**
     * Passes on the exact value or one minute under, so an expected 90 accepts 90 or 89.
     */
    static void assertAbout(int expected, int actual) {
        assertTrue(expected + " ~ " + actual, actual == expected || actual == expected - 1);
    }

    @Test
    public void stepsLeftTimesTheChargerOrDrainRate() {
        // 100 - 50 steps: 1.8 min each on AC, 2.4 on USB, 3.6 wireless; 50 steps of 14.4 min draining.
        assertAbout(90, minutesLeft(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(2, data.estimate.mode);
        assertAbout(120, minutesLeft(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        assertAbout(180, minutesLeft(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_WIRELESS));
        assertAbout(720, minutesLeft(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        assertEquals(1, data.estimate.mode);
        assertEquals(0, minutesLeft(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(0, data.estimate.mode);
    }

    @Test
    public void fasterRecentStepsShortenTheEstimate() {
        // These two calls leave entries in monitor.estimator.samples at indexes 50 and 51, which
        // the next line rewrites.
        minutesLeft(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        minutesLeft(51, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // 50 -> 51 took one minute: the median of 93103, 98400 and 108000 ms per step is used.
        monitor.estimator.samples[50] = monitor.estimator.samples[51] - 60000;
        // From 51, 49 steps remain; at the median of 98400 ms that is 4821600 ms, about 80.4
        // minutes, so the countdown shows 80.
        assertAbout(80, minutesLeft(51, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
    }
}
