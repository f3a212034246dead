// Stand-in for Google Mobile Ads (not served here): wraps the native ad options.
package c.e.b.a.e.a;

import c.e.b.a.a.u.d_2;

public class o2 {
    public o2(d_2 options) {
    }
}
