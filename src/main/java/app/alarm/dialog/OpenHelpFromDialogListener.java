/*
 * Dialog button listener that starts HelpActivity from the activity given at construction, without
 * calling dismiss itself; that activity must still be usable when the button is pressed.
 */
package app.alarm.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.jaltanor.battery.alarm.iab.HelpActivity;

public class OpenHelpFromDialogListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public OpenHelpFromDialogListener(PurchasedDialogFactory dialogFactory, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity,HelpActivity.class));
    }
}
