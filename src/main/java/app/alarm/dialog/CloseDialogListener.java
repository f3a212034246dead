/*
 * Dialog button listener whose click only dismisses the dialog passed to onClick, whichever button
 * was pressed.
 */
package app.alarm.dialog;

import android.content.DialogInterface;

public class CloseDialogListener implements DialogInterface.OnClickListener {

    public CloseDialogListener(PurchasedDialogFactory dialogFactory) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
