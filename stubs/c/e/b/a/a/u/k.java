// Stand-in for Google Mobile Ads (not served here): a native ad (shrunk name); a() and destroy() release it.
package c.e.b.a.a.u;

public class k {
    public void destroy() {
    }

    public void a() {
        destroy();
    }
}
