/*
 * Robolectric tests of how MainActivity turns billing answers into dialogs, the premium flag and
 * restarts. The tests drive d_2 through recordOwnedPurchase and clearOwnedPurchases and feed
 * single answers into handlePurchaseResult through answer(). They then read the latest dialog's
 * message and press its buttons. PremiumPrefs.isPremium is the observable outcome, and a restart
 * is detected by the activity finishing and starting MainActivity again.
 */
package app.alarm.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.alarm.prefs.PremiumPrefs;

import c.b.a.a.d_2;
import c.e.d.l.i;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.MainActivity;
import com.jaltanor.battery.alarm.iab.HelpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * This purchase JSON has no purchaseState field; the pending case adds one by replacing the
     * closing brace.
     */
    static final String OWNED = "{\"productId\":\"com.jaltanor.battery.alarm\",\"orderId\":\"GPA.11\",\"purchaseToken\":\"t1\"}";

    /**
     * Runs both before and after each test, so recorded purchases and the PURCHASE_DATA entry
     * never carry over from one test to another.
     */
    @Before @After public void clean() {
        d_2.clearOwnedPurchases();
        i.a().b().b("PURCHASE_DATA").d(null);
    }

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** MainActivity's handling of one answer of the billing client; returns the dialog shown last. */
    static Dialog answer(MainActivity main, int code, Purchase purchase) {
        // Each call makes a fresh client, connected with a listener that ignores both callbacks,
        // so handlePurchaseResult receives a connected client.
        d_2 client = new d_2(null, main, null);
        client.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult r) { }
            @Override public void onBillingServiceDisconnected() { }
        });
        main.handlePurchaseResult(new BillingResult(code), purchase, client);
        shadowOf(getMainLooper()).idle();
        // If the answer shows no dialog, this still returns the previous one, which the pending
        // case checks with assertSame.
        return ShadowDialog.getLatestDialog();
    }

    @Test public void removeAdsListsTheProductAndBuyEndsInTheUnpaidAnswer() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.ad);
        // The purchase dialog lives in the framework fragment manager, so its pending transaction
        // is run explicitly before its fields are read.
        main.getFragmentManager().executePendingTransactions();
        shadowOf(getMainLooper()).idle();
        PurchaseDialogFragment purchase = main.purchaseDialog;
        assertEquals("$0.99", purchase.skuSpinner.getSelectedItem());
        assertEquals("Removes the ads", purchase.descriptionText.getText().toString());
        assertTrue(purchase.purchaseButton.isEnabled());

        // The buy button ends in the verification-failed dialog, which replaces the purchase
        // dialog and leaves premium off.
        purchase.purchaseButton.performClick();
        shadowOf(getMainLooper()).idle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals(main.getString(R.string.order_verification_failed_note), message(result));
        assertFalse(purchase.isAdded());
        assertFalse(PremiumPrefs.getInstance(main).isPremium());
    }

    @Test public void ownedPurchaseAtStartShowsPurchasedDialogAndPremiumHidesAds() throws Exception {
        // Recorded before start, so MainActivity finds the owned purchase during setup and marks
        // premium without any click.
        d_2.recordOwnedPurchase(OWNED);
        MainActivity main = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.purchased_dialog_note), message(dialog));
        assertTrue(PremiumPrefs.getInstance(main).isPremium());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The restarted activity must hide the banner and show no new dialog, so the latest dialog
        // stays the one from before.
        MainActivity again = start();
        assertEquals(View.GONE, again.findViewById(R.id.adView).getVisibility());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test public void unpaidAnswersLeavePremiumOffAndOfferHelp() throws Exception {
        MainActivity main = start();
        // Codes follow the billing library: 1 is USER_CANCELED and 6 is ERROR, and each dialog has
        // a button that opens HelpActivity.
        Dialog canceled = answer(main, 1, null);
        assertEquals(main.getString(R.string.payment_canceled), message(canceled));
        press(canceled, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Dialog failed = answer(main, 6, null);
        assertEquals(main.getString(R.string.order_verification_failed_note), message(failed));
        press(failed, DialogInterface.BUTTON_POSITIVE);
        assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // an OK answer for a purchase still pending (state 4) shows nothing and grants nothing
        d_2.recordOwnedPurchase(OWNED);
        assertSame(failed, answer(main, 0, new Purchase(OWNED.replace("}", ",\"purchaseState\":4}"))));
        assertFalse(PremiumPrefs.getInstance(main).isPremium());
    }

    @Test public void alreadyOwnedAnswerRecordsPremiumAndRestarts() {
        MainActivity main = start();
        // Code 7, ITEM_ALREADY_OWNED, sets premium with no purchase object at all, before the user
        // presses anything.
        Dialog owned = answer(main, 7, null);
        assertEquals(main.getString(R.string.already_purchased_note), message(owned));
        assertTrue(PremiumPrefs.getInstance(main).isPremium());
        press(owned, DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void purchasedAnswerConsumesThePurchaseAndShowsPurchasedDialog() throws Exception {
        MainActivity main = start();
        d_2.recordOwnedPurchase(OWNED);
        // Code 0, OK, with a purchase the client has recorded as owned and no purchaseState, shows
        // the purchased dialog and sets premium.
        Dialog purchased = answer(main, 0, new Purchase(OWNED));
        assertEquals(main.getString(R.string.purchased_dialog_note), message(purchased));
        assertTrue(PremiumPrefs.getInstance(main).isPremium());
    }
}
