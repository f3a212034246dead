// Stand-in for Play Billing (not served here): AcknowledgePurchaseParams (shrunk name); a = purchase token.
package c.b.a.a;

public class a_2 {
    public String a;
}
