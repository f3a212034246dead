// Stand-in for Play Billing (not served here): the acknowledge task; OK only for a recorded purchase, else 8 (not owned).
package c.b.a.a;

import com.android.billingclient.api.BillingResult;

import java.util.concurrent.Callable;

public class e0 implements Callable<Object> {
    final a_2 params;
    final b_2 listener;

    public e0(d_2 client, a_2 params, b_2 listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(d_2.ownedByToken(params.a) != null ? u.k : new BillingResult(8));
        return null;
    }
}
