// Stand-in for Play Billing (not served here): BillingClientImpl, the same stand-in client as c.b.a.a.d_2.
package com.android.billingclient.api;

import android.content.Context;

public class BillingClientImpl extends c.b.a.a.d_2 {
    public BillingClientImpl(String version, Context context, PurchasesUpdatedListener listener) {
        super(version, context, listener);
    }
}
