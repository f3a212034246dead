/*
 * Handles the billing client's setup callback. On response code 0 it checks each in-app purchase
 * from the helper, and for the app's product id it shows the purchased dialog unless PremiumPrefs
 * already marks the user premium. The test product id is matched but needs no action.
 */
package c.f.a.a.billing;

import android.app.Activity;

import app.alarm.prefs.PremiumPrefs;

import c.b.a.a.c_2;
import c.b.a.a.e;
import c.b.a.a.g;

import com.android.billingclient.api.Purchase;

public class BillingStartListener implements e {
    public final PurchaseHelper helper;
    public final c_2 billingClient;
    public final Activity activity;
    @Override
    public void a(g billingResult) {
        if(billingResult.a == 0) {
            // Each getInAppPurchases call queries the client again, and a null or empty list skips
            // the loop.
            if(helper.getInAppPurchases(billingClient) != null && !helper.getInAppPurchases(billingClient).isEmpty()) {
                for(Purchase purchase : helper.getInAppPurchases(billingClient)) {
                    if(purchase.c.optString("productId").equals("com.jaltanor.battery.alarm")) {
                        if (!PremiumPrefs.getInstance(activity).isPremium()) {
                            helper.purchaseStore.buildPurchasedDialog(activity).show();
                        }
                    }
                    else if(purchase.c.optString("productId").equals("android.test.purchased")) {
                        // test purchase: nothing to do
                    }
                }
            }
        }
    }

    public BillingStartListener(PurchaseHelper helper, c_2 billingClient, Activity activity) {
        this.helper = helper;
        this.billingClient = billingClient;
        this.activity = activity;
    }

    @Override
    public void b() {

    }
}
