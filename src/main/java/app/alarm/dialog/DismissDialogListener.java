/*
 * Dialog button listener that dismisses the dialog handed to onClick, whichever button triggered
 * it.
 */
package app.alarm.dialog;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(PurchasedDialogFactory dialogFactory) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
