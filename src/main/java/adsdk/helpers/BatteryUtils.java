/*
 * Copies a native ad's headline, body and call-to-action texts into the matching views of an
 * inflated ad_unified layout, then binds the ad to that view.
 */
package adsdk.helpers;

import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltanor.battery.alarm.R;

import adsdk.ads.formats.NativeAdContent;

/**
 * Fills the native ad view (layout ad_unified) from a loaded native ad.
 */
public class BatteryUtils {

    public static void populateAdView(NativeAdContent nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
        ((TextView) adView.findViewById(R.id.ad_call_to_action)).setText(nativeAd.getCallToAction());
        // Binding comes after the texts are set. The three view ids must exist in the inflated
        // layout; otherwise findViewById returns null and the setText call fails.
        adView.setNativeAd(nativeAd);
    }
}
