/*
 * Builds the non-cancelable confirmation dialog for a completed purchase; building it already
 * marks the purchase in PremiumPrefs, and its only button restarts the calling activity.
 */
package app.alarm.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.alarm.prefs.PremiumPrefs;

import com.jaltanor.battery.alarm.R;

public class PurchasedDialogFactory {

    public AlertDialog.Builder buildPurchasedDialog(Activity activity){
        // The flag is stored as soon as the builder is made, not when the dialog is shown or
        // confirmed.
        PremiumPrefs.getInstance(activity).setPurchased(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AlertDialogCustom);
        builder.setTitle(activity.getResources().getString(R.string.purchased_dialog_title));
        String message = activity.getResources().getString(R.string.purchased_dialog_note);
        builder.setMessage(message);
        // Not cancelable, so the back key and outside taps do not close it; the button is the only
        // way out.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                //restart the activity
                activity.finish();
                // finish() comes first, and then the same intent starts a new instance.
                activity.startActivity(activity.getIntent());
            }
        });
        return builder;
    }
}
