// Stand-in for Play Billing (not served here): BillingClient (shrunk name); a(type) queries purchases.
package c.b.a.a;

import com.android.billingclient.api.Purchase;

public abstract class c_2 {
    public abstract Purchase.a_2 a(String type);
}
