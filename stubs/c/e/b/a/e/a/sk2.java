// Stand-in for Google Mobile Ads (not served here): the ads singleton; j.b = the client factory.
package c.e.b.a.e.a;

public class sk2 {
    public static final sk2 j = new sk2();
    public final hk2 b = new hk2();
}
