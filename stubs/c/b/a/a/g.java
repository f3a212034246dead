// Stand-in for Play Billing (not served here): the billing result (shrunk name); a = response code.
package c.b.a.a;

public class g {
    public int a;
    public String b = "";
}
