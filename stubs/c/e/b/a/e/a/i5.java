// Stand-in for Google Mobile Ads (not served here): wraps the native ad loaded listener.
package c.e.b.a.e.a;

import adsdk.ads.formats.NativeAdContent;

public class i5 {
    public final NativeAdContent.LoadListener a;

    public i5(NativeAdContent.LoadListener listener) {
        a = listener;
    }
}
