/*
 * Pairs a dialog with a button; DismissClickListener reads the dialog field only at click time.
 */
package app.alarm.dialog;

import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;

public class DialogHolder {
    public AppCompatDialog dialog;
    public Button button;
}
