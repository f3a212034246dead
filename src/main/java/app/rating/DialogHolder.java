/*
 * Mutable holder that groups a dialog with its cancel icon, title, three note text views and
 * button row, so one reference reaches them all.
 */
package app.rating;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

public class DialogHolder {
	public ImageView cancelButton;
	public TextView title;
	public TextView notes1Text;
	public TextView notes2Text;
	public TextView notes3Text;
	public LinearLayout buttonLayout;
	public AppCompatDialog dialog;

}
