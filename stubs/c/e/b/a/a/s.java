// Stand-in for Google Mobile Ads (not served here): video options (shrunk name), built by a_2 (a = start muted).
package c.e.b.a.a;

public class s {
    public final boolean a;

    s(boolean startMuted) {
        a = startMuted;
    }

    public static class a_2 {
        public boolean a;

        public s a() {
            return new s(a);
        }
    }
}
