/*
 * View click listener that dismisses the dialog its holder points to, so the holder's dialog must
 * be set before any click arrives.
 */
package app.alarm.dialog;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final DialogHolder dialogHolder;

    public DismissClickListener(DialogHolder dialogHolder) {
        this.dialogHolder = dialogHolder;
    }

    @Override
    public void onClick(View view) {
        dialogHolder.dialog.dismiss();
    }
}
