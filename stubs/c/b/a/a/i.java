// Stand-in for Play Billing (not served here): ConsumeResponseListener (shrunk name).
package c.b.a.a;

public interface i {
    void a(g billingResult, String purchaseToken);
}
