// Stand-in for Play Billing (not served here): PurchasesUpdatedListener (shrunk name).
package c.b.a.a;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public interface j extends PurchasesUpdatedListener {
    void a(g billingResult, List<Purchase> purchases);

    @Override
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        a(billingResult, purchases);
    }
}
