/*
 * Builds and shows a five-star rating dialog whose views and chosen rating live in public fields,
 * so each showDialog call replaces the previous dialog's references. showDialog inflates the
 * layout, looks up every view, then attaches click listeners: a star tap stores its number in
 * selectedRating and restyles the stars and headline. The rate button reads that number to move
 * the dialog between its rating, feedback and store steps. The feedback step ends with a thank-you
 * toast and a value saved through AppPrefs, while the store link opens the app's Play Store page
 * and writes a preference flag.
 */
package app.rating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import util.text.TextBuilder;

import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.R;

public class RateDialog {
    public AppCompatDialog dialog;
    public ImageView star1, star2, star3, star4, star5;
    /**
     * Zero until a star is tapped; the rate button treats 0 as no choice and only shows a prompt
     * toast.
     */
    public int selectedRating = 0;
    public TextView headLine, rateButton, cancelButton;
    public EditText feedbackEdit;
    /**
     * These layouts are shown or hidden to switch the dialog between its rating, feedback and
     * store-link steps.
     */
    public LinearLayout rateLayout, feedbackLayout, rateButtonLayout, guideRateLayout, rateOnPlayLayout, cancelButton2Layout, rateOnPlay;
    public CheckBox checkBox;

    /**
     * context should be an Activity: it themes the dialog and is later used to start the store
     * activity without a new-task flag, which the platform rejects from a non-Activity context.
     * directFeedback true opens the dialog straight on the feedback step.
     */
    public void showDialog(final Context context, boolean directFeedback) {
        dialog = new AppCompatDialog(context, 0);
        // Back presses and outside touches no longer close the dialog; it closes only through the
        // cancel controls or the rate button's dismiss paths.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rate_dialog);
        // Lookups must follow setContentView, since before it the dialog has no views and each
        // lookup would return null.
        checkBox = dialog.findViewById(R.id.checkbox1);
        guideRateLayout = dialog.findViewById(R.id.guide_rate_layout);
        rateLayout = dialog.findViewById(R.id.rate_layout);
        feedbackLayout = dialog.findViewById(R.id.feedback_layout);
        rateButtonLayout = dialog.findViewById(R.id.rate_btn_layout);
        rateOnPlayLayout = dialog.findViewById(R.id.rate_on_play_layout);
        feedbackEdit = dialog.findViewById(R.id.dialog_rating_feedback);
        cancelButton2Layout = dialog.findViewById(R.id.cancel_button2);
        cancelButton = dialog.findViewById(R.id.cancel_button1);
        headLine = dialog.findViewById(R.id.head_line);
        rateOnPlay = dialog.findViewById(R.id.rate_on_play);
        rateButton = dialog.findViewById(R.id.rate_button);
        star1 = dialog.findViewById(R.id.star1);
        star2 = dialog.findViewById(R.id.star2);
        star3 = dialog.findViewById(R.id.star3);
        star4 = dialog.findViewById(R.id.star4);
        star5 = dialog.findViewById(R.id.star5);

        // Skipping to feedback here makes the rate button's first click take its feedback branch,
        // so selectedRating, still 0, is never read.
        if (directFeedback) {
            this.rateLayout.setVisibility(View.GONE);
            this.rateButton.setText(context.getResources().getString(R.string.submit));
            this.feedbackLayout.setVisibility(View.VISIBLE);
        }

        // Each star fills every star up to itself and outlines the rest, e.g. star 3 fills stars 1
        // to 3, borders 4 and 5 and shows the its_ok headline in green; stars 1 and 2 use a red
        // headline.
        star1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 1;
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star_border);
                star3.setBackgroundResource(R.drawable.ic_star_border);
                star4.setBackgroundResource(R.drawable.ic_star_border);
                star5.setBackgroundResource(R.drawable.ic_star_border);
                headLine.setText(context.getResources().getString(R.string.hated_it));
                headLine.setTextColor(context.getResources().getColor(R.color.red));
                headLine.setTypeface(null, Typeface.BOLD);
                // A bare number here is in scaled pixels, so 30 follows the user's font size
                // setting.
                headLine.setTextSize(30);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 2;
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                star3.setBackgroundResource(R.drawable.ic_star_border);
                star4.setBackgroundResource(R.drawable.ic_star_border);
                star5.setBackgroundResource(R.drawable.ic_star_border);
                headLine.setText(context.getResources().getString(R.string.disliked_it));
                headLine.setTextColor(context.getResources().getColor(R.color.red));
                headLine.setTypeface(null, Typeface.BOLD);
                headLine.setTextSize(30);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 3;
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                star3.setBackgroundResource(R.drawable.ic_star);
                star4.setBackgroundResource(R.drawable.ic_star_border);
                star5.setBackgroundResource(R.drawable.ic_star_border);
                headLine.setText(context.getResources().getString(R.string.its_ok));
                headLine.setTextColor(context.getResources().getColor(R.color.green));
                headLine.setTypeface(null, Typeface.BOLD);
                headLine.setTextSize(30);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 4;
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                star3.setBackgroundResource(R.drawable.ic_star);
                star4.setBackgroundResource(R.drawable.ic_star);
                star5.setBackgroundResource(R.drawable.ic_star_border);
                headLine.setText(context.getResources().getString(R.string.liked_it));
                headLine.setTextColor(context.getResources().getColor(R.color.green));
                headLine.setTypeface(null, Typeface.BOLD);
                headLine.setTextSize(30);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedRating = 5;
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                star3.setBackgroundResource(R.drawable.ic_star);
                star4.setBackgroundResource(R.drawable.ic_star);
                star5.setBackgroundResource(R.drawable.ic_star);
                headLine.setText(context.getResources().getString(R.string.loved_it));
                headLine.setTextColor(context.getResources().getColor(R.color.green));
                headLine.setTypeface(null, Typeface.BOLD);
                headLine.setTextSize(30);
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility of the feedback layout, not the rating, decides this branch, so once
                // feedback is showing any click submits, whatever star was picked.
                if (feedbackLayout.getVisibility() ==View.VISIBLE){
                    dialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.thank), Toast.LENGTH_SHORT).show();
                    // Of the rate button's paths, only this one writes anything to AppPrefs.
                    AppPrefs.getInstance(context).setRating(11);
                }else {
                    // 1-2 stars ask for feedback, 3-4 stars just thank, 5 stars point to the store
                    switch (selectedRating) {
                        // No star tapped yet: the dialog stays open and the user is prompted.
                        case 0:
                            Toast.makeText(context, context.getResources().getString(R.string.click_on_stars), Toast.LENGTH_SHORT).show();
                            break;
                        // Cases 1 and 2 show the same feedback step, so the following click lands
                        // in the feedback branch above.
                        case 1:
                            rateLayout.setVisibility(View.GONE);
                            rateButton.setText(context.getResources().getString(R.string.submit));
                            feedbackLayout.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            rateLayout.setVisibility(View.GONE);
                            rateButton.setText(context.getResources().getString(R.string.submit));
                            feedbackLayout.setVisibility(View.VISIBLE);
                            break;
                        // Cases 3 and 4 close the dialog with thanks but store nothing in
                        // preferences.
                        case 3:
                            dialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.thank), Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            dialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.thank), Toast.LENGTH_SHORT).show();
                            break;
                        // Hiding the rate button row as well leaves the store link as the way
                        // forward, so this switch cannot run again for the same dialog.
                        case 5:
                            rateLayout.setVisibility(View.GONE);
                            rateButtonLayout.setVisibility(View.GONE);
                            rateOnPlayLayout.setVisibility(View.VISIBLE);
                            guideRateLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });
        // Both cancel controls call cancel directly, which works despite setCancelable(false)
        // because that flag only covers back presses and outside touches.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        cancelButton2Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        rateOnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The link is the fixed store prefix followed by the package name, e.g.
                // com.example.app gives ...details?id=com.example.app.
                intent.setData(Uri.parse(TextBuilder.appendText("https://play.google.com/store/apps/details?id=").append(context.getPackageName()).toString()));
                // The dialog is not dismissed here, so it stays open behind the store page.
                context.startActivity(intent);
                AppPrefs prefs = AppPrefs.getInstance(context);
                // The flag goes through the shared editor and commit, which writes synchronously
                // before the listener returns.
                prefs.editor.putBoolean("RatingDisable", false);
                prefs.editor.commit();
            }
        });
        // Shown only after every listener is attached, so no tap can reach an unwired view.
        dialog.show();
    }
}
