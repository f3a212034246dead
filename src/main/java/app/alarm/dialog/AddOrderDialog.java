/*
 * Shows a dialog that cannot be cancelled, where the user picks an order date and types an order
 * number, then stores both under a newly generated key beneath PURCHASE_DATA. Tapping the date
 * label opens a date picker. Its result is kept in calendar, formatted into dateView and recorded
 * in dateChosen. The add button is enabled once a date is chosen and the number has at least four
 * characters. Both the text watcher and the date callback check this, so either input order works.
 * Add builds a 20-character time-ordered key, writes orderNumber and orderDate under it, then
 * falls through to dismiss like cancel.
 */
package app.alarm.dialog;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.e.d.l.f;
import c.e.d.l.i;
import c.e.d.l.n;
import c.e.d.l.t.l;
import c.e.d.l.t.y0.o;

import com.jaltanor.battery.alarm.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class AddOrderDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Starts at the current time and keeps the last picked date, so reopening the picker shows
     * that date.
     */
    public Calendar calendar;
    public TextView dateView;
    public EditText numberInput;

    public Button addButton;
    public Button cancelButton;

    public i dataStore;
    public f purchaseRef;

    /**
     * Set when the first date is picked and never cleared; until then, typing leaves the add
     * button as it is.
     */
    public boolean dateChosen;

    public AddOrderDialog() {
        dataStore = i.a();
        purchaseRef = dataStore.b();
        purchaseRef.b("PURCHASE_DATA");
        dateChosen=false;
        calendar = Calendar.getInstance();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // request a window without the title
        View rootView = inflater.inflate(R.layout.dialog_add_order, container, false);
        // Window features must be requested before the dialog's content is set, which is why this
        // is done here in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog; only the cancel and add
        // buttons reach dismiss.
        setCancelable(false);

        dateView=rootView.findViewById(R.id.tv_order_date);

        numberInput=rootView.findViewById(R.id.et_order_number);

        numberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // After a date is picked, four or more characters enable the button and fewer
                // disable it, so three digits disable it and a fourth enables it again.
                if(dateChosen) {
                    if (s.length() >= 4) {
                        addButton.setEnabled(true);
                    }
                    else addButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addButton = rootView.findViewById(R.id.but_Add);
        cancelButton = rootView.findViewById(R.id.but_cancel);

        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // One listener, this fragment, serves all three views, and onClick tells them apart by
        // view id.
        dateView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_date:
                // DATE PICKER DIALOG

                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based like Calendar.MONTH, so month is stored
                        // without adjustment.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        updateDateView();
                    }

                    private void updateDateView() {
                        String myFormat = "dd/MM/yy";
                        // Gives a two-digit day, month and year separated by slashes; Locale.US
                        // keeps the digits ASCII whatever the device locale.
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                        dateView.setText(sdf.format(calendar.getTime()));
                        dateChosen = true;
                        // The watcher ignored a number typed before the date was chosen, so its
                        // length is checked again here.
                        if(numberInput.length() >= 4) addButton.setEnabled(true);
                    }

                };

                // The picker opens on the date held in calendar, which is the current date until
                // one has been picked.
                new DatePickerDialog(getActivity(), date, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();

                break;
            case R.id.but_Add:
                {
                    // The time value is read through sn.a, and the entry path is built from sn.b
                    // and the generated key.
                    n sn = dataStore.b().b("PURCHASE_DATA");

                    // generate a time-ordered unique key for the new order entry
                    long time = sn.a.b.a();
                    Random random = c.e.d.l.t.y0.i.a;
                    String key;
                    // The last time value (i.b) and the twelve random digits (i.c) are shared
                    // class state, so they are read and updated under one lock.
                    synchronized (c.e.d.l.t.y0.i.class) {
                        // When a key is made with the same time value as the previous one, the old
                        // random digits are incremented instead of redrawn, so the new key sorts
                        // after the previous one.
                        boolean sameTime = time == c.e.d.l.t.y0.i.b;
                        c.e.d.l.t.y0.i.b = time;
                        char[] timeChars = new char[8];
                        StringBuilder builder = new StringBuilder(20);
                        // Writes the time as eight base-64 digits, most significant first; time 65
                        // = 1*64 + 1 gives ------00. The alphabet is in ascending character order,
                        // so key string order follows time order.
                        for (int k = 7; k >= 0; k--) {
                            timeChars[k] = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
                                    .charAt((int) (time % 64L));
                            time /= 64L;
                        }
                        // After eight divisions by 64, time is zero only when the original value
                        // fits in 48 bits.
                        c.e.d.l.t.y0.n.b(time == 0L, "");
                        builder.append(timeChars);
                        if (sameTime) {
                            // same timestamp as the last key: increment the random part
                            for (int k = 11; k >= 0; k--) {
                                int[] randomChars = c.e.d.l.t.y0.i.c;
                                // Adds one with carry: a digit at 63, the last alphabet index,
                                // wraps to 0 and the increment moves left, so [.., 5, 63] becomes
                                // [.., 6, 0].
                                if (randomChars[k] != 63) {
                                    randomChars[k]++;
                                    break;
                                }
                                randomChars[k] = 0;
                            }
                        } else {
                            // A new time value draws twelve fresh digits in 0..63 from the shared
                            // Random.
                            for (int k = 0; k < 12; k++) {
                                c.e.d.l.t.y0.i.c[k] = c.e.d.l.t.y0.i.a.nextInt(64);
                            }
                        }
                        for (int k = 0; k < 12; k++) {
                            builder.append("-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
                                    .charAt(c.e.d.l.t.y0.i.c[k]));
                        }
                        // Eight time characters plus twelve random ones give the 20 checked here.
                        c.e.d.l.t.y0.n.b(builder.length() == 20, "");
                        key = builder.toString();
                    }
                    c.e.d.l.v.b_2 keyName = c.e.d.l.v.b_2.g(key);
                    c.e.d.l.t.n repo = sn.a;
                    l entryPath = sn.b.E(keyName);
                    c.e.d.l.t.z0.j defaults = c.e.d.l.t.z0.j.i;

                    if (entryPath.isEmpty()) {
                        o.b("orderNumber");
                    } else {
                        o.a("orderNumber");
                    }
                    // Each field's reference is entryPath extended by D with the field name,
                    // orderNumber here and orderDate below.
                    f numberPurRef = new f(repo, entryPath.D(new l("orderNumber")));
                    String numberText=numberInput.getText().toString();
                    // The number is stored as the raw text, not parsed, so leading zeros are kept.
                    numberPurRef.d(numberText);

                    if (entryPath.isEmpty()) {
                        o.b("orderDate");
                    } else {
                        o.a("orderDate");
                    }
                    f datePurRef = new f(repo, entryPath.D(new l("orderDate")));
                    // The date is stored as the dd/MM/yy text shown in dateView, not as the
                    // Calendar value.
                    String dateText=dateView.getText().toString();
                    datePurRef.d(dateText);
                }
                // adding also closes the dialog
            case R.id.but_cancel:
                dismiss();
                break;
        }

    }

}
