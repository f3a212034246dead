// Stand-in for Play Billing (not served here): ConsumeParams (shrunk name); a = purchase token.
package c.b.a.a;

public class h {
    public String a;
}
