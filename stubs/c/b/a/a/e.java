// Stand-in for Play Billing (not served here): BillingClientStateListener (shrunk name).
package c.b.a.a;

public interface e {
    void a(g billingResult);

    void b();
}
