package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltanor.battery.alarm.R;

import adsdk.ads.formats.NativeAdContent;
import adsdk.helpers.BatteryUtils;

/**
 * Puts a loaded native ad into the fragment's placeholder and keeps it on the fragment.
 */
public class NativeAdLoadedListener implements NativeAdContent.LoadListener {
    public final HomeFragment fragment;
    public final View rootView;

    @Override
    public void onNativeAdLoaded(NativeAdContent nativeAd) {

        // Only show the ad while the fragment still wants it; the previous ad is released first,
        // and an ad the fragment no longer wants is released at once
        if (fragment.isActive) {
            if (fragment.nativeAd != null) {
                fragment.nativeAd.destroy();
            }

            // The fragment now owns this ad and must destroy it before replacing it.
            fragment.nativeAd = nativeAd;

            fragment.nativeAdLayout.setVisibility(View.VISIBLE);
            FrameLayout adPlaceholder = rootView.findViewById(R.id.fl_adplaceholder);
            UnifiedNativeAdView adView = (UnifiedNativeAdView) fragment.getLayoutInflater()
                    .inflate(R.layout.ad_unified, null);
            // The view is filled before it is attached.
            BatteryUtils.populateAdView(nativeAd, adView);
            // Clearing first makes each new load replace the old ad view instead of stacking
            // beside it.
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(adView);
        } else {
            nativeAd.destroy();
        }
    }

    public NativeAdLoadedListener(HomeFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }
}
