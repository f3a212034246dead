// Stand-in for Google Mobile Ads (not served here): the ad listener under its readable name; a c.e.b.a.a.c_2.
package adsdk.ads;

public class AdEventListener extends c.e.b.a.a.c_2 {
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void s(int errorCode) {
        onAdFailedToLoad(errorCode);
    }
}
