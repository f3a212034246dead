// Stand-in for Play Billing (not served here): the buy-intent task; no store, so billing unavailable.
package c.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class m implements Callable<Bundle> {
    public m(d_2 client, SkuDetails sku, String type) {
    }

    @Override
    public Bundle call() {
        return u.noStore();
    }
}
