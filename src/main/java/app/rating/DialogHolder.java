package app.rating;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Plain holder for a dialog and its views. Callers fill the public fields.
 */
public class DialogHolder {
	public ImageView icon;
	public TextView title;
	public TextView messageText;
	public TextView positiveButton;
	public TextView negativeButton;
	public LinearLayout buttonLayout;
	public AppCompatDialog dialog;

}
