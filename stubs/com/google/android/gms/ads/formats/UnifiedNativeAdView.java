// Stand-in for Google Mobile Ads (not served here): the view that holds a native ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import adsdk.ads.formats.NativeAdContent;

public class UnifiedNativeAdView extends FrameLayout {
    NativeAdContent ad;

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the ad, unlike the library, which also registers it with the view for clicks and
     * impressions.
     */
    public void setNativeAd(NativeAdContent nativeAd) {
        ad = nativeAd;
    }
}
