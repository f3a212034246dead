// Stand-in for Google Mobile Ads (not served here): the ad loader (shrunk name); a = context, b = the loader.
package c.e.b.a.a;

import android.content.Context;

import c.e.b.a.e.a.gl2;

public class d_2 {
    public final Context a;
    public final gl2 b;

    public d_2(Context context, gl2 loader) {
        a = context;
        b = loader;
    }
}
