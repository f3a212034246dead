// Stand-in for Google Mobile Ads (not served here): turns a request into the loader's parcel (here the request itself).
package c.e.b.a.e.a;

import android.content.Context;

public class vj2 {
    public static an2 a(Context context, an2 request) {
        return request;
    }
}
