/*
 * Implements callback j, whose a method receives a billing result and a purchase list.
 */
package c.f.a.a.billing;

import c.b.a.a.g;
import c.b.a.a.j;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseResultListener implements j {
    public PurchaseResultListener(PurchaseHelper helper) {

    }

    @Override
    public void a(g billingResult, List<Purchase> list) {
        int responseCode = billingResult.a;
    }
}
