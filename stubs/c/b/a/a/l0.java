// Stand-in for Play Billing (not served here): the buy-intent task (extra-params form); no store, so billing unavailable.
package c.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class l0 implements Callable<Bundle> {
    public l0(d_2 client, int apiVersion, SkuDetails sku, String type, BillingFlowParams params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        return u.noStore();
    }
}
