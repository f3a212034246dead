// Stand-in for Play Billing (not served here): BillingClient; a c.b.a.a.c_2 so it reaches code using that name.
package com.android.billingclient.api;

public abstract class BillingClient extends c.b.a.a.c_2 {
    public abstract Purchase.PurchasesResult queryPurchases(String type);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void startConnection(BillingClientStateListener listener);
}
