// Stand-in for Play Billing (not served here): BillingResult, passed where c.b.a.a.g is expected.
package com.android.billingclient.api;

public class BillingResult extends c.b.a.a.g {
    public BillingResult() {
    }

    public BillingResult(int code) {
        a = code;
    }
}
