// Stand-in for Google Mobile Ads (not served here): the native ad loader (builder and loader in one).
// A load hands a placeholder native ad to the loaded listener at once.
package c.e.b.a.e.a;

import android.os.RemoteException;

import adsdk.ads.formats.NativeAdContent;

public class gl2 {
    i5 loaded;

    public void b6(i5 listener) throws RemoteException {
        loaded = listener;
    }

    public void d3(o2 options) throws RemoteException {
    }

    public void u5(nj2 listener) throws RemoteException {
    }

    public gl2 m6() throws RemoteException {
        return this;
    }

    public void Z5(an2 request) throws RemoteException {
        if (loaded != null) {
            loaded.a.onNativeAdLoaded(new NativeAdContent());
        }
    }
}
