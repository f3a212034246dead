// Stand-in for Google Mobile Ads (not served here): makes the native ad loader builder.
package c.e.b.a.e.a;

import android.content.Context;

public class nk2 {
    public nk2(hk2 client, Context context, String adUnitId, ta adapterCreator) {
    }

    public gl2 b(Context context, boolean remote) {
        return new gl2();
    }
}
