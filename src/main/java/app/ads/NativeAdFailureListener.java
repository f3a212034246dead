/*
 * Ad event listener, built from a HomeFragment, that overrides only the callback for a native ad
 * failing to load.
 */
package app.ads;

import adsdk.ads.AdEventListener;

public class NativeAdFailureListener extends AdEventListener {

    public NativeAdFailureListener(HomeFragment fragment) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
