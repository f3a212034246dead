/*
 * Click listener that cancels the dialog kept in a DialogHolder and, when built with finishOnClick
 * true, then finishes the given activity, so one class serves both close-only and close-and-leave
 * buttons.
 */
package app.rating;

import android.app.Activity;
import android.view.View;

public class DismissListener implements View.OnClickListener {
    public final DialogHolder dialog;
    public final boolean finishOnClick;
    public final Activity activity;

    @Override
    public void onClick(View view) {
        dialog.dialog.cancel();
        if (finishOnClick) {
            activity.finish();
        }

    }

    public DismissListener(DialogHolder dialog, boolean finishOnClick, Activity activity) {
        this.dialog = dialog;
        this.finishOnClick = finishOnClick;
        this.activity = activity;
    }
}
