/*
 * Runs the in-app purchase query and holds the dialog factory that the billing listeners share.
 */
package c.f.a.a.billing;

import app.alarm.dialog.PurchasedDialogFactory;

import c.b.a.a.c_2;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseHelper {
    public PurchasedDialogFactory purchaseStore = new PurchasedDialogFactory();

    public List<Purchase> getInAppPurchases(c_2 billingClient) {
        Purchase.a_2 result = billingClient.a("inapp");
        // The caller gets null when the query result is null, so it must check before iterating.
        return result != null ? result.a : null;
    }
}
