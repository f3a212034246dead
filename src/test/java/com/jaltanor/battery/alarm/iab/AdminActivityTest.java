/*
 * Checks the admin screen's order list and how it ties to premium. An order added through
 * AddOrderDialog appears as a row, and a MainActivity start restores premium only when the stored
 * order number matches a listed order. The row's cancel removes the order again. The stored number
 * is written straight into PremiumPrefs under the same key that the help screen's form fills.
 */
package com.jaltanor.battery.alarm.iab;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alarm.dialog.AddOrderDialog;
import app.alarm.list.OrderAdapter;
import app.alarm.prefs.PremiumPrefs;

import c.b.a.a.d_2;
import c.e.d.l.i;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {

    /**
     * Runs before each test: clears owned purchases and passes null for "PURCHASE_DATA".
     */
    @Before public void clean() {
        d_2.clearOwnedPurchases();
        i.a().b().b("PURCHASE_DATA").d(null);
    }

    /**
     * commit writes synchronously, so the MainActivity built next reads this number.
     */
    void saveOrderNumber(AdminActivity admin, String number) {
        PremiumPrefs.getInstance(admin).editor.putString("OrderNumber", number).commit();
    }

    @Test public void addedOrderIsListedRestoresPremiumOnlyWhenItMatchesAndIsRemoved() {
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().visible().get();
        admin.findViewById(R.id.but_add_order).performClick();
        // Runs the pending fragment transaction so the dialog can be found by its tag.
        admin.getFragmentManager().executePendingTransactions();
        AddOrderDialog add = (AddOrderDialog) admin.getFragmentManager().findFragmentByTag("Add Order");

        add.numberInput.setText("GPA.1234");
        // A number alone does not enable the button, which also waits for a date; GPA, at three
        // characters, disables it again.
        assertFalse(add.addButton.isEnabled());
        add.dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2021, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The picker's month is zero-based, so month 0 shows as 01, with the day first and a
        // two-digit year.
        assertEquals("05/01/21", add.dateView.getText().toString());
        assertTrue(add.addButton.isEnabled());
        add.numberInput.setText("GPA");
        assertFalse(add.addButton.isEnabled());
        add.numberInput.setText("GPA.1234");
        add.addButton.performClick();
        shadowOf(getMainLooper()).idle();
        // Adding dismisses the dialog once the looper runs.
        assertFalse(add.isAdded());

        RecyclerView list = admin.findViewById(R.id.order_list);
        OrderAdapter.OrderViewHolder row = (OrderAdapter.OrderViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("GPA.1234", row.numberView.getText().toString());
        assertEquals("05/01/21", row.dateView.getText().toString());

        saveOrderNumber(admin, "GPA.9999");
        // GPA.9999 matches no listed order, so this start leaves the user without premium.
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(PremiumPrefs.getInstance(other).isPremium());

        saveOrderNumber(admin, "GPA.1234");
        // With the listed number stored, the start shows the purchased note and turns premium on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.purchased_dialog_note), message.getText().toString());
        assertTrue(PremiumPrefs.getInstance(main).isPremium());

        // The row taken earlier still cancels; afterwards both the adapter and the RecyclerView
        // report nothing.
        row.cancelView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, list.getChildCount());
    }
}
