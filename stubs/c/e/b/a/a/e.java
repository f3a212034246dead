// Stand-in for Google Mobile Ads (not served here): an ad request (shrunk name), built from a_2.
package c.e.b.a.a;

public class e {
    public e(a_2 builder) {
    }

    /** The request builder. */
    public static class a_2 {
    }
}
