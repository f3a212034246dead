// Stand-in for Google Mobile Ads (not served here): the placeholder native ad; a c.e.b.a.a.u.k.
package adsdk.ads.formats;

public class NativeAdContent extends c.e.b.a.a.u.k {
    /**
     * These texts are fixed here and below, whereas a loaded Google native ad gives its own.
     */
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public interface LoadListener {
        void onNativeAdLoaded(NativeAdContent nativeAd);
    }
}
