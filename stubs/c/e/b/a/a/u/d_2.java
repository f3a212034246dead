// Stand-in for Google Mobile Ads (not served here): native ad options (shrunk name), built by a_2 (d = video options).
package c.e.b.a.a.u;

import c.e.b.a.a.s;

public class d_2 {
    public final s a;

    d_2(s videoOptions) {
        a = videoOptions;
    }

    public static class a_2 {
        public s d;

        public d_2 a() {
            return new d_2(d);
        }
    }
}
