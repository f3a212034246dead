// Stand-in for Google Mobile Ads (not served here): a loaded interstitial; t() = is ready.
package c.e.b.a.e.a;

import android.os.RemoteException;

public class jl2 {
    public boolean t() throws RemoteException {
        return true;
    }
}
