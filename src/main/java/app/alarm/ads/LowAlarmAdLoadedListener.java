/*
 * Receives a freshly loaded native ad and checks the activity's active flag. If the screen is
 * active, it swaps the ad into the activity's nativeAd field and shows it through
 * adsdk.helpers.BatteryUtils.populateAdView; otherwise it discards the ad.
 */
package app.alarm.ads;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.LowAlarmActivity;

import adsdk.ads.formats.NativeAdContent;
import adsdk.helpers.BatteryUtils;

/**
 * The low alarm screen's twin of app.ads.NativeAdLoadedListener: puts a loaded native ad into the
 * screen's placeholder and keeps it on the screen, which releases it in onDestroy. An ad that
 * loads after the screen is no longer active is released at once.
 */
public class LowAlarmAdLoadedListener implements NativeAdContent.LoadListener {
    public final LowAlarmActivity activity;

    public LowAlarmAdLoadedListener(LowAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAdContent nativeAd) {
        // active is read from the activity each time and decides whether the screen can still take
        // the ad.
        if (activity.active) {
            if (activity.nativeAd != null) {
                // The previous ad is destroyed before it is replaced, so the screen references at
                // most one live ad.
                activity.nativeAd.destroy();
            }
            activity.nativeAd = nativeAd;
            FrameLayout adPlaceholder = activity.findViewById(R.id.fl_adplaceholder);
            // Inflated without a parent; the placeholder becomes its parent when the view is added
            // below.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.ad_unified, null);
            BatteryUtils.populateAdView(nativeAd, adView);
            // Clearing first keeps a single ad view in the placeholder when several ads load one
            // after another.
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adView);
        } else {
            nativeAd.destroy();
        }
    }
}
