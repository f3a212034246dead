// Stand-in for Google Mobile Ads (not served here): a built ad request.
package c.e.b.a.e.a;

public class an2 {
    public an2(dn2 builder) {
    }
}
