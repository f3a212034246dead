// Stand-in for Google Mobile Ads (not served here): the interstitial ad (shrunk name). A load succeeds
// once the main thread has handled the request; show does nothing.
package c.e.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.e.b.a.e.a.en2;
import c.e.b.a.e.a.jl2;

public class k {
    public final en2 a = new en2();

    public k(Context context) {
    }

    /** Sets the ad unit id. */
    public void c(String adUnitId) {
    }

    /** Loads: the placeholder ad is ready after the main thread's queued work. */
    public void b(e request) {
        new Handler(Looper.getMainLooper()).post(() -> a.e = new jl2());
    }

    public boolean a() {
        return a.e != null;
    }

    /** Shows the ad: nothing to show here. */
    public void e() {
    }
}
