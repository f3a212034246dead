// Stand-in for Google Mobile Ads (not served here): wraps an ad listener.
package c.e.b.a.e.a;

import c.e.b.a.a.c_2;

public class nj2 {
    public nj2(c_2 listener) {
    }
}
