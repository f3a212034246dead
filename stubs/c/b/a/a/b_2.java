// Stand-in for Play Billing (not served here): AcknowledgePurchaseResponseListener (shrunk name).
package c.b.a.a;

public interface b_2 {
    void a(g billingResult);
}
