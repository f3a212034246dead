/*
 * Scans each child of the b_2 result passed to b and reads its orderNumber as a String. When that
 * matches the OrderNumber saved in PremiumPrefs, it shows the purchased dialog unless premium is
 * already set. Errors passed to a are ignored.
 */
package c.f.a.a.billing;

import android.app.Activity;

import app.alarm.prefs.PremiumPrefs;

import c.e.d.l.a_2$a;
import c.e.d.l.b_2;
import c.e.d.l.c_2;
import c.e.d.l.p;
import c.e.d.l.v.m;

import java.util.Iterator;

public class OrderCheckHandler implements p {
    public final PurchaseHelper helper;
    public final Activity activity;
    @Override
    public void a(c_2 error) {

    }

    public OrderCheckHandler(PurchaseHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void b(b_2 purchases) {
        Iterator<m> iterator = purchases.a.iterator();
        c.e.d.l.a_2 iterable = new c.e.d.l.a_2(purchases, iterator);
        a_2$a purchaseCursorIterator = new a_2$a(iterable);
        while (purchaseCursorIterator.hasNext()) {
            b_2 purchaseData = (b_2) purchaseCursorIterator.next();
            String orderNumber = c.e.d.l.t.y0.p.a_2.b(purchaseData.a("orderNumber").a.c_4.getValue(), String.class);
            // With no saved OrderNumber the comparison is made against the literal text "null", so
            // only an order number with that exact text would match.
            if (orderNumber.equals(PremiumPrefs.getInstance(activity).preferences.getString("OrderNumber", "null"))) {
                if (!PremiumPrefs.getInstance(activity).isPremium()) {
                    helper.purchaseStore.buildPurchasedDialog(activity).show();
                }
            }
        }
    }
}
