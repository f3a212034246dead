// Stand-in for Play Billing (not served here): Purchase; c = the purchase JSON, a() its token.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    public final JSONObject c;

    /**
     * Takes only the JSON, while Play Billing's constructor also takes the signature.
     */
    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    public String a() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    /** Purchases query answer (shrunk name); a = the purchases. */
    public static class a_2 {
        public List<Purchase> a;
    }

    public static class PurchasesResult extends a_2 {
        public PurchasesResult(List<Purchase> purchases) {
            a = purchases;
        }
    }
}
