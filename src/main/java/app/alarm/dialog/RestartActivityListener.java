/*
 * Dialog button listener that dismisses the dialog, then restarts the stored activity by finishing
 * it and starting its own intent again.
 */
package app.alarm.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public class RestartActivityListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public RestartActivityListener(PurchasedDialogFactory dialogFactory, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.finish();
        activity.startActivity(activity.getIntent());
    }
}
