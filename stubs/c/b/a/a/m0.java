// Stand-in for Play Billing (not served here): the replace-product buy-intent task; no store, so billing unavailable.
package c.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class m0 implements Callable<Bundle> {
    public m0(d_2 client, BillingFlowParams params, SkuDetails sku) {
    }

    @Override
    public Bundle call() {
        return u.noStore();
    }
}
