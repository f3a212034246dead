/*
 * Predicts when the battery reaches 100 percent while charging, or 0 when status is 0, from a
 * per-step rate in milliseconds. getRate takes the median of three rates: one over the last five
 * minutes of steps, one over the last five steps, and a stored rate. computeEstimate multiplies
 * that rate by the steps left and adds a base time, then updateEstimate clamps and reports the
 * result before syncState records the state used. state, step, endIndex and samples must be set
 * before any of these run.
 */
package c.f.a.a.charge;

import android.os.BatteryManager;
import android.text.format.DateUtils;

public class ChargeEstimator {
    /**
     * Default per-step rates in milliseconds, ordered by the INDEX constants below; 864000 times
     * 100 steps gives 86,400,000 ms for a full discharge.
     */
    public static final int[] DEFAULT_INTERVALS = {
            864000,
            108000,
            144000,
            216000,
    };

    private static final int INDEX_DISCHARGE = 0;
    private static final int INDEX_ADAPTOR_AVG = 1;
    private static final int INDEX_USB_AVG = 2;
    private static final int INDEX_WIRELESS_AVG = 3;

    public int index;
    public double[] rates = new double[4];
    public int endIndex;
    public int step;
    public boolean inverted;
    public int level;
    public int mode;
    public BatteryData state;
    public int cursor;
    public boolean reset;
    public long estimateTime;
    public double timeLeft;
    public long lastUpdate;
    /**
     * One timestamp per percent from 0 through 100; the difference between neighbours is the time
     * one step took.
     */
    public long[] samples = new long[(100 - 0) + 1];

    public ChargeEstimator(float initialDischarge, float initialAc, float initialUsb, float initialWireless) {
        mode = -1;

        // A value of -1 selects the default for that slot, and any other value, including 0, is
        // kept as passed.
        rates[INDEX_DISCHARGE] = (initialDischarge == -1) ? DEFAULT_INTERVALS[INDEX_DISCHARGE] : initialDischarge;
        rates[INDEX_ADAPTOR_AVG] = (initialAc == -1) ? DEFAULT_INTERVALS[INDEX_ADAPTOR_AVG] : initialAc;
        rates[INDEX_USB_AVG] = (initialUsb == -1) ? DEFAULT_INTERVALS[INDEX_USB_AVG] : initialUsb;
        rates[INDEX_WIRELESS_AVG] = (initialWireless == -1) ? DEFAULT_INTERVALS[INDEX_WIRELESS_AVG] : initialWireless;
    }
    /**
     * Taking the median damps one odd reading: with short 100000, long 120000 and stored 110000,
     * neither range test holds and 110000 is returned.
     */
    public final double getRate()
    {
        double shortAverage = timeFor(5 * DateUtils.MINUTE_IN_MILLIS);
        double longAverage = rateOver(5);
        double estimate = rates[index];
        double lastRate;
        // shortAverage is within [longAverage, estimate]
        if ((longAverage <= shortAverage && shortAverage <= estimate) ||
                (estimate <= shortAverage && shortAverage <= longAverage)) {
            lastRate = shortAverage;
        }
        // longAverage is within [shortAverage, estimate]
        else if ((shortAverage <= longAverage && longAverage <= estimate) ||
                (estimate <= longAverage && longAverage <= shortAverage)) {
            lastRate = longAverage;
        } else {
            lastRate = estimate;
        }
        return lastRate;
    }

    public final double rateOver(double periods)
    {
        double sum = 0;

        int start = state.percent;
        if (reset) {
            start -= step;
        }
        // With no recorded steps, or fewer than one period asked for, the stored rate is used
        // directly.
        if ((start == endIndex) || (periods < 1)) {
            return rates[index];
        }
        int i = start;
        double remaining = periods;
        double last;
        while (i != endIndex && remaining > 0) {
            // After a reset, the first interval is the partial step from the current percent's
            // sample up to lastUpdate.
            if (i == start && reset) {
                sum += lastUpdate - samples[state.percent];
            } else {
                if (i + step > 100 || i + step < 0) {
                    sum += lastUpdate - samples[state.percent];
                } else {
                    last = samples[i] - samples[i + step];
                    sum += last;
                }
            }
            remaining--;
            i += step;
        }
        // Steps that are not recorded count at the stored rate: five periods with three steps
        // summing 300000 and a stored 110000 give 520000, so the result is 104000.
        if (remaining > 0) {
            sum += remaining * rates[index];
        }
        return sum / periods;
    }

    /**
     * Counts how many steps fit into the window, allowing a fraction for the last one, and returns
     * milliseconds per step. For 300000 ms with steps of 120000, 120000 and 240000, the first two
     * leave 60000, the third adds 0.25, and the result is 300000 / 2.25, about 133333.
     */
    public final double timeFor(double milliseconds)
    {
        int start = state.percent;
        if (reset) {
            start -= step;
        }
        double time = milliseconds;
        double length = 0;
        double last;
        for (int i = start; i != endIndex; i += step) {
            if (i < 0) {
                i = 0;
            }
            if (i > 100) {
                i = 100;
            }
            if (i == start && reset) {
                last = lastUpdate - samples[state.percent];
            } else {
                if (i + step > 100 || i + step < 0) {
                    last = lastUpdate - samples[state.percent];
                } else {
                    last = samples[i] - samples[i + step];
                }
            }
            if (last > time) {
                length += time / last;
                time = 0;
                break;
            }
            length += 1;
            time -= last;
        }
        if (time > 0) {
            length += time / rates[index];
        }
        return milliseconds / length;
    }
    public final void updateEstimate() {
        long estimate = computeEstimate();
        // The estimate is never earlier than one minute after lastUpdate; a status other than
        // charging or 0 gives 0, so the result becomes exactly that minute.
        estimateTime = (estimate > (lastUpdate + DateUtils.MINUTE_IN_MILLIS)) ?
                estimate : (lastUpdate + DateUtils.MINUTE_IN_MILLIS);
        state.listener.onEstimate(estimateTime);
        syncState();
    }
    public final long computeEstimate() {
        switch (state.status) {
            case BatteryManager.BATTERY_STATUS_CHARGING: {
                int delta = state.percent;
                long base = samples[delta];
                if (reset) {
                    delta -= step;
                    base = lastUpdate;
                }
                // The steps left to full are 100 minus the percent, so 80 percent leaves 20 steps.
                double remaining = (100 - delta);
                return base + (long) (getRate() * remaining);
            }
            case 0: {
                int delta = state.percent;
                long base = samples[delta];
                if (reset) {
                    delta -= step;
                    base = lastUpdate;
                }
                return base + (long) (getRate() * delta);
            }
        }
        return 0;
    }
    /**
     * Saves the percent, status and level the estimate was based on, and puts the blended rate in
     * timeLeft.
     */
    public final void syncState() {
        cursor = state.percent;
        mode = state.status;
        level = state.level;
        timeLeft = getRate();
    }
}
