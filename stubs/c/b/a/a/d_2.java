// Stand-in for Play Billing (not served here): the billing client (shrunk name). There is no store:
// set-up answers OK, product details come from this stand-in, purchases are none unless a test
// records one with recordOwnedPurchase, and a purchase flow answers "billing unavailable".
package c.b.a.a;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d_2 extends BillingClient {
    static final List<Purchase> owned = new ArrayList<>();

    public final String b;
    public final Updates d;
    public final Context e;
    public boolean h = true, i = true, k = true, l = true, n = true, o = true, p = true, q = true;
    boolean ready;

    public d_2(String version, Context context, PurchasesUpdatedListener listener) {
        b = version != null ? version : "stand-in";
        e = context;
        d = new Updates(listener);
    }

    /** For tests only: records an owned purchase (the purchase JSON, e.g. productId, orderId, purchaseToken). */
    public static void recordOwnedPurchase(String purchaseJson) throws JSONException {
        owned.add(new Purchase(purchaseJson));
    }

    /** For tests only: forgets the recorded purchases. */
    public static void clearOwnedPurchases() {
        owned.clear();
    }

    static Purchase ownedByToken(String token) {
        for (Purchase purchase : owned) {
            if (purchase.a().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean c() {
        return isReady();
    }

    public void d(e listener) {
        ready = true;
        listener.a(u.k);
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(u.k);
    }

    public BillingResult f() {
        return u.l;
    }

    /** Runs the task at once and hands back its finished future. */
    @SuppressWarnings("unchecked")
    public Future g(Callable task, long timeoutMillis, Runnable onTimeout) {
        FutureTask<Object> future = new FutureTask<Object>(task);
        future.run();
        return future;
    }

    @Override
    public Purchase.a_2 a(String type) {
        return queryPurchases(type);
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String type) {
        return new Purchase.PurchasesResult(
                "inapp".equals(type) ? new ArrayList<>(owned) : new ArrayList<Purchase>());
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.b) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.a);
                json.put("price", "$0.99");
                json.put("title", "Remove ads");
                json.put("description", "Removes the ads");
                json.put("packageName", e.getPackageName());
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        listener.onSkuDetailsResponse(u.k, details);
    }

    /** Where the client delivers purchase updates: d.b.a. */
    public static class Updates {
        public final Receiver b;

        Updates(PurchasesUpdatedListener listener) {
            b = new Receiver(listener);
        }
    }

    public static class Receiver {
        public final PurchasesUpdatedListener a;

        Receiver(PurchasesUpdatedListener listener) {
            a = listener;
        }
    }
}
