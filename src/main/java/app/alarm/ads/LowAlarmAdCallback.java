/*
 * An ad-load listener for the low-battery alarm screen whose only override does nothing when a
 * load fails.
 */
package app.alarm.ads;

import adsdk.ads.AdEventListener;

import com.jaltanor.battery.alarm.activity.LowAlarmActivity;

/**
 * The low alarm screen's twin of app.ads.NativeAdFailureListener: load failures are ignored.
 */
public class LowAlarmAdCallback extends AdEventListener {

    /**
     * The activity is accepted but not kept.
     */
    public LowAlarmAdCallback(LowAlarmActivity activity) {
    }

    /**
     * Because nothing happens here, the placeholder keeps whatever view it held before the failed
     * load.
     */
    @Override
    public void onAdFailedToLoad(int i) {
    }
}
