// Stand-in for Play Billing (not served here): the library's fixed billing results.
package c.b.a.a;

import android.os.Bundle;

import com.android.billingclient.api.BillingResult;

public class u {
    public static final BillingResult b = new BillingResult(-2);
    public static final BillingResult g = new BillingResult(-2);
    public static final BillingResult h = new BillingResult(-2);
    public static final BillingResult i = new BillingResult(5);
    public static final BillingResult k = new BillingResult(0);
    public static final BillingResult l = new BillingResult(-1);
    public static final BillingResult m = new BillingResult(-3);
    public static final BillingResult n = new BillingResult(-2);
    public static final BillingResult o = new BillingResult(-2);
    public static final BillingResult p = new BillingResult(-2);

    /** The buy-intent answer of this stand-in: there is no store, so billing is unavailable (3). */
    static Bundle noStore() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        bundle.putString("DEBUG_MESSAGE", "No store in this build");
        return bundle;
    }
}
