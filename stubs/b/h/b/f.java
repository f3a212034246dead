// Stand-in for Google Mobile Ads (not served here): the ads initialize call; reports at once.
package b.h.b;

import android.content.Context;

public class f {
    public static void K(Context context, c.e.b.a.a.x.c_2 listener) {
        listener.a(new c.e.b.a.a.x.b_2());
    }
}
