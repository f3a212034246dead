// Stand-in for Play Billing (not served here): the consume task; consumes a recorded purchase (OK), else answers 8 (not owned).
package c.b.a.a;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

public class a0 implements Callable<Object> {
    final h params;
    final i listener;

    /**
     * The client argument is ignored; lookups use the statically recorded purchases.
     */
    public a0(d_2 client, h params, i listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        Purchase purchase = d_2.ownedByToken(params.a);
        d_2.owned.remove(purchase);
        listener.a(purchase != null ? u.k : new BillingResult(8), params.a);
        return null;
    }
}
