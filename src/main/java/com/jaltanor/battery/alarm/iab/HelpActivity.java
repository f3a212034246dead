/*
 * Runs a feedback form that ends in a prefilled email. The first answer decides which fields
 * appear. Purchase-no asks for a description and a screenshot. Purchase-yes asks whether ads still
 * appear: ads-yes asks for an order number and date, and ads-no asks for those plus a description
 * and screenshot. Every click goes through onClick, which switches answers, resets fields and
 * toggles sections. Two text watchers and the date listener decide when the submit row is enabled;
 * submit checks lengths again and calls sendFeedbackEmail. imageUri, dateChosen and orderCalendar
 * are shared by the click handler, the watchers, the picker result and the email builder.
 */
package com.jaltanor.battery.alarm.iab;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import app.alarm.dialog.DialogHolder;
import app.alarm.dialog.DismissClickListener;

import app.alarm.prefs.AppPrefs;
import app.alarm.prefs.PremiumPrefs;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltanor.battery.alarm.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Registers itself as the click listener for every interactive row in onCreate, so all taps arrive
 * in one switch on the view id.
 */
public class HelpActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView furtherHint, submitGuide, orderDateText;
    /**
     * Set only by a successful gallery pick in onActivityResult. It is cleared by the cancel row
     * and by the purchase-yes, purchase-no and ads-yes answers, and attached to the email when
     * non-null.
     */
    public Uri imageUri;
    /**
     * Decoded from the picked image and used only for the preview.
     */
    public Bitmap screenshotBitmap;
    /**
     * Matched in onActivityResult so that only the gallery pick's result updates the attachment.
     */
    public int pickImageRequestCode = 121;
    public ImageView screenshotImage, helpButton;
    public RelativeLayout submitLayout, imageCancelLayout, purchaseYesLayout, adsYesLayout,
            purchaseNoLayout, adsNoLayout;
    public RadioButton purchaseYesButton, purchaseNoButton, adsYesButton, adsNoButton;
    public LinearLayout adsStillAppearingLayout, orderNumberLayout, descriptionLayout,
            adScreenshotsLayout, orderDateLayout;
    public EditText descriptionEdit, orderNumberEdit;
    public CardView screenshotCard;
    /**
     * Starts at the current time; the picker opens on its fields, so reopening the picker shows
     * the last chosen date.
     */
    public Calendar orderCalendar = Calendar.getInstance();
    /**
     * Turns true on the first date selection and is not set back to false anywhere in this class,
     * so changing answers keeps the date.
     */
    public boolean dateChosen = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The help icon shows a cancelable dialog whose OK button closes it through
            // DismissClickListener.
            case R.id.help:
                final DialogHolder dialogHolder = new DialogHolder();
                dialogHolder.dialog = new AppCompatDialog(this, 0);
                dialogHolder.dialog.setCancelable(true);
                dialogHolder.dialog.setContentView(R.layout.order_number_dialog);
                dialogHolder.button = (Button) dialogHolder.dialog.findViewById(R.id.but_ok);
                dialogHolder.button.setOnClickListener(new DismissClickListener(dialogHolder));
                dialogHolder.dialog.show();
                break;
            case R.id.tv_order_date:
                android.app.DatePickerDialog.OnDateSetListener date = new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, as are Calendar.MONTH values, so the
                        // month index is stored without adjustment.
                        orderCalendar.set(Calendar.YEAR, year);
                        orderCalendar.set(Calendar.MONTH, monthOfYear);
                        orderCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Shows a two-digit day, month and year separated by slashes; the
                        // formatter adds one to Calendar's zero-based month.
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy", Locale.US);
                        orderDateText.setText(format.format(orderCalendar.getTime()));
                        dateChosen = true;

                        // Enables submit once both description and order number have at least 4
                        // characters. saveOrderNumber also writes the number to preferences on
                        // each call. Neither block here ever disables the button.
                        if (getDescriptionText().length() >= 4 && saveOrderNumber().length() >= 4) {
                            submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners));
                            submitLayout.setEnabled(true);
                        }

                        // Outside purchase-no, ads-yes needs only the order number. Example: order
                        // "1234" with an empty description fails the check above but passes here.
                        if (!purchaseNoButton.isChecked()) {
                            if (adsYesButton.isChecked()) {
                                if (saveOrderNumber().length() >= 4) {

                                    submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners));
                                    submitLayout.setEnabled(true);
                                }
                            } else if (adsNoButton.isChecked()) {
                                if (getDescriptionText().length() >= 4 && saveOrderNumber().length() >= 4) {
                                    submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners));
                                    submitLayout.setEnabled(true);
                                }
                            }
                        }
                    }
                };

                // Opens on orderCalendar's stored year, month and day; the listener above runs
                // only when a date is confirmed.
                new DatePickerDialog(HelpActivity.this, date, orderCalendar
                        .get(Calendar.YEAR), orderCalendar.get(Calendar.MONTH),
                        orderCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            // Purchase-yes clears every answer below it, shows only the ads question and disables
            // submit until later fields are filled.
            case R.id.rl_purchase_yes:
                purchaseYesButton.setChecked(true);
                purchaseNoButton.setChecked(false);
                adsYesButton.setChecked(false);
                adsNoButton.setChecked(false);
                adsStillAppearingLayout.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.GONE);
                adScreenshotsLayout.setVisibility(View.GONE);
                descriptionEdit.setText("");
                orderDateLayout.setVisibility(View.GONE);
                submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners_gray));
                submitLayout.setEnabled(false);
                // Clearing the attachment also restores the add icon and hides the cancel row, so
                // the preview matches imageUri.
                if (imageUri != null) {
                    imageUri = null;
                    screenshotImage.setImageResource(R.drawable.ic_baseline_add);
                    imageCancelLayout.setVisibility(View.GONE);
                }
                break;
            // Purchase-no hides the ads question, order number and date, leaving description and
            // screenshot as the only inputs.
            case R.id.rl_purchase_no:
                purchaseYesButton.setChecked(false);
                purchaseNoButton.setChecked(true);
                adsYesButton.setChecked(false);
                adsNoButton.setChecked(false);
                adsStillAppearingLayout.setVisibility(View.GONE);
                orderNumberLayout.setVisibility(View.GONE);
                descriptionLayout.setVisibility(View.VISIBLE);
                adScreenshotsLayout.setVisibility(View.VISIBLE);
                orderDateLayout.setVisibility(View.GONE);
                submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners_gray));
                submitLayout.setEnabled(false);
                descriptionEdit.setText("");
                if (imageUri != null) {
                    imageUri = null;
                    screenshotImage.setImageResource(R.drawable.ic_baseline_add);
                    imageCancelLayout.setVisibility(View.GONE);
                }
                break;
            // Ads-yes shows only order number and date, and clears the description and attachment.
            // Submit stays off until the order number watcher or the date listener turns it on.
            case R.id.rl_ads_appearing_yes:
                adsYesButton.setChecked(true);
                adsNoButton.setChecked(false);
                orderNumberLayout.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.GONE);
                adScreenshotsLayout.setVisibility(View.GONE);
                submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners_gray));
                submitLayout.setEnabled(false);
                // The submit guide is shown only in the ads-yes path; ads-no hides it again.
                submitGuide.setVisibility(View.VISIBLE);
                orderDateLayout.setVisibility(View.VISIBLE);
                if (imageUri != null) {
                    imageUri = null;
                    screenshotImage.setImageResource(R.drawable.ic_baseline_add);
                    imageCancelLayout.setVisibility(View.GONE);
                }
                furtherHint.setVisibility(View.GONE);
                descriptionEdit.setText("");
                orderNumberEdit.setText("");
                break;
            // Ads-no shows order number, date, description and screenshot. It clears only the
            // order number, so any description or picked image stays.
            case R.id.rl_ads_appearing_no:
                adsYesButton.setChecked(false);
                adsNoButton.setChecked(true);
                orderNumberLayout.setVisibility(View.VISIBLE);
                descriptionLayout.setVisibility(View.VISIBLE);
                adScreenshotsLayout.setVisibility(View.VISIBLE);
                orderNumberEdit.setText("");
                submitGuide.setVisibility(View.GONE);
                orderDateLayout.setVisibility(View.VISIBLE);
                submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners_gray));
                submitLayout.setEnabled(false);
                break;
            case R.id.rl_img_cancel:
                if (imageUri != null) {
                    imageUri = null;
                    screenshotImage.setImageResource(R.drawable.ic_baseline_add);
                    imageCancelLayout.setVisibility(View.GONE);
                }
                break;
            // The branches are checked in the order purchase-no, ads-yes, ads-no. Sending needs 10
            // description characters, while the watchers enable the button at 4. Example: "broken"
            // (6 characters) enables submit, but tapping it shows furtherHint and returns without
            // finishing.
            case R.id.rl_submit:
                if (purchaseNoButton.isChecked()) {
                    if (getDescriptionText().length() >= 10) {
                        sendFeedbackEmail(this, "", getDescriptionText(), imageUri);
                        furtherHint.setVisibility(View.GONE);
                    } else {
                        furtherHint.setVisibility(View.VISIBLE);
                        return;
                    }
                } else if (adsYesButton.isChecked()) {
                    // The ads-yes report carries only the order number and date lines, with no
                    // description and no attachment.
                    sendFeedbackEmail(this, saveOrderNumber(), "", null);
                } else if (adsNoButton.isChecked()) {
                    if (getDescriptionText().length() >= 10) {
                        sendFeedbackEmail(this, saveOrderNumber(), getDescriptionText(), imageUri);
                        furtherHint.setVisibility(View.GONE);
                    } else {
                        furtherHint.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Closes the form after the email app is launched or the not-installed toast is
                // shown. It also runs when none of the three answers is checked.
                finish();
                break;
            case R.id.ss_card:
                try {
                    // Picks from the shared external image collection. The result comes back to
                    // onActivityResult under pickImageRequestCode; a failure to launch is only
                    // logged.
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, pickImageRequestCode);
                } catch (Exception exp) {
                    Log.i("Error", exp.toString());
                }
                // The storage permission is requested on every tap, after the picker has already
                // been launched; request code 1 is separate from the picker's code held in
                // pickImageRequestCode.
                ActivityCompat.requestPermissions(HelpActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty title keeps the toolbar free of text; the up arrow is enabled at the end of
        // onCreate.
        setTitle("");

        setContentView(R.layout.activity_help);

        screenshotImage = (ImageView) findViewById(R.id.ss_img);
        helpButton = (ImageView) findViewById(R.id.help);
        screenshotCard = (CardView) findViewById(R.id.ss_card);
        furtherHint = (TextView) findViewById(R.id.tv_further);
        submitGuide = (TextView) findViewById(R.id.tv_submit_guide);
        orderDateText = (TextView) findViewById(R.id.tv_order_date);
        purchaseYesLayout = (RelativeLayout) findViewById(R.id.rl_purchase_yes);
        purchaseNoLayout = (RelativeLayout) findViewById(R.id.rl_purchase_no);
        purchaseYesButton = (RadioButton) findViewById(R.id.rb_purchase_yes);
        purchaseNoButton = (RadioButton) findViewById(R.id.rb_purchase_no);
        imageCancelLayout = (RelativeLayout) findViewById(R.id.rl_img_cancel);
        submitLayout = (RelativeLayout) findViewById(R.id.rl_submit);
        // Submit starts disabled; only the watchers and the date listener can turn it on, after an
        // answer has been chosen.
        submitLayout.setEnabled(false);
        adsYesLayout = (RelativeLayout) findViewById(R.id.rl_ads_appearing_yes);
        adsNoLayout = (RelativeLayout) findViewById(R.id.rl_ads_appearing_no);
        adsYesButton = (RadioButton) findViewById(R.id.rb_ads_appearing_yes);
        adsNoButton = (RadioButton) findViewById(R.id.rb_ads_appearing_no);
        adsStillAppearingLayout = (LinearLayout) findViewById(R.id.ll_ads_still_appearing);
        orderNumberLayout = (LinearLayout) findViewById(R.id.ll_order_number);
        descriptionLayout = (LinearLayout) findViewById(R.id.ll_description);
        adScreenshotsLayout = (LinearLayout) findViewById(R.id.ll_ad_screenshots);
        orderDateLayout = (LinearLayout) findViewById(R.id.ll_order_date);
        descriptionEdit = (EditText) findViewById(R.id.description);
        orderNumberEdit = (EditText) findViewById(R.id.et_order_number);
        // Order number watcher. Ads-yes needs a chosen date and at least 4 characters. Ads-no also
        // needs a description of at least 4 characters before the length decides. If those
        // preconditions fail, the button is left as it is. Example: ads-no, date chosen,
        // description "abc" leaves it unchanged.
        orderNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (adsYesButton.isChecked() && dateChosen) {
                    if (s.length() >= 4) {

                        submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners));
                        submitLayout.setEnabled(true);
                    } else {
                        submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners_gray));
                        submitLayout.setEnabled(false);
                    }
                } else if (adsNoButton.isChecked() && getDescriptionText().length() >= 4 && dateChosen) {
                    if (s.length() >= 4) {

                        submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners));
                        submitLayout.setEnabled(true);
                    } else {

                        submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners_gray));
                        submitLayout.setEnabled(false);
                    }

                    // Hides the "write more" hint once the description reaches the 10-character
                    // send threshold.
                    if (getDescriptionText().length() >= 10 && furtherHint.getVisibility() == View.VISIBLE) {
                        furtherHint.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Description watcher. In purchase-no the description length alone switches submit. In
        // ads-no it acts only when the order number already has at least 4 characters; that branch
        // does not consult dateChosen.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (purchaseNoButton.isChecked()) {
                    if (s.length() >= 4) {

                        submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners));
                        submitLayout.setEnabled(true);
                    } else {
                        submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners_gray));
                        submitLayout.setEnabled(false);
                    }
                    if (s.length() >= 10 && furtherHint.getVisibility() == View.VISIBLE) {
                        furtherHint.setVisibility(View.GONE);
                    }
                } else if (adsNoButton.isChecked()) {
                    if (saveOrderNumber().length() >= 4) {

                        if (s.length() >= 4) {

                            submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners));
                            submitLayout.setEnabled(true);
                        } else {

                            submitLayout.setBackground(getResources().getDrawable(R.drawable.round_corners_gray));
                            submitLayout.setEnabled(false);
                        }
                        if (s.length() >= 10 && furtherHint.getVisibility() == View.VISIBLE) {
                            furtherHint.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // Every row routes to onClick, which tells them apart by view id.
        imageCancelLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        purchaseYesLayout.setOnClickListener(this);
        purchaseNoLayout.setOnClickListener(this);
        adsYesLayout.setOnClickListener(this);
        adsNoLayout.setOnClickListener(this);
        screenshotCard.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        orderDateText.setOnClickListener(this);

        AppBarLayout appBarLayout;
        Toolbar toolbar = (androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        // The dark theme swaps in the overlay style for the toolbar popup and the app bar's
        // context.
        if (AppPrefs.getInstance(this).isDarkTheme()) {
            toolbar.setPopupTheme(R.style.AppTheme_AppBarOverlay);
            appBarLayout.getContext().setTheme(R.style.AppTheme_AppBarOverlay);
        }

        setSupportActionBar(toolbar);

        // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Builds a subject from the app name and a body of device details, country, language, purchase
     * status and optional order lines, followed by a blank line and the description. ACTION_SENDTO
     * with a bare mailto: URI limits the chooser to email apps, and the recipient goes in
     * EXTRA_EMAIL.
     */
    public final void sendFeedbackEmail(Context app, String orderNumber, String description, Uri imageUri) {
        String countryCode = getCountryCode(app);
        final String TO = "feedback@mail.example";
        // Creates a locale with only a country so getDisplayCountry gives its name in the default
        // language; for example "de" gives Germany in English. A null code becomes "", which gives
        // an empty country line.
        Locale locale = new Locale("", countryCode != null ? countryCode : "");
        String version = "3.2.16";
        String subject = new StringBuilder("Feedback - ").append(app.getString(R.string.app_name)).toString();
        // Reports the premium flag stored in PremiumPrefs, not anything entered in the form.
        String purchased = PremiumPrefs.getInstance(app).isPremium() ? "\nPurchased: Yes \uD83D\uDC51" : "\nPurchased: No";
        // The order lines are left out entirely when the number is empty, as in the purchase-no
        // path.
        String orderNum = orderNumber.length() > 0 ? ("\nOrder Number: " + orderNumber
                + "\nOrder Date: " + orderDateText.getText()) : "";
        String body = new StringBuilder("Manufacturer:")
                .append(Build.MANUFACTURER)
                .append("\nModel: ")
                .append(Build.MODEL)
                .append("\nDevice Version: ")
                .append(Build.VERSION.RELEASE)
                .append("\nApp Version: ")
                .append(version)
                .append("\nCountry: ")
                .append(locale.getDisplayCountry())
                .append("\nLanguage: ")
                .append(app.getResources().getString(R.string.language_name))
                .append(purchased)
                .append(orderNum)
                .append("\n\n")
                .append(description).toString();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{TO});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // The screenshot goes in EXTRA_STREAM only when one was picked; the ads-yes path always
        // passes null.
        if (imageUri != null) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }
        // Starts the intent only if some app can handle it, so a device without an email client
        // gets a toast instead.
        if (emailIntent.resolveActivity(app.getPackageManager()) != null) {
            app.startActivity(emailIntent);
        } else {
            Toast.makeText(app, app.getResources().getString(R.string.email_app_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the raw text with no trimming, so spaces count toward the 4 and 10 character
     * thresholds.
     */
    public final String getDescriptionText() {
        return descriptionEdit.getText().toString();
    }

    // Stores the entered order number in the preferences and returns it
    public final String saveOrderNumber() {
        // Called from the watchers, the date listener and submit, so each length check stores the
        // current number under "OrderNumber"; commit writes synchronously.
        PremiumPrefs prefs = PremiumPrefs.getInstance(HelpActivity.this);
        String orderNumber = orderNumberEdit.getText().toString();
        prefs.editor.putString("OrderNumber", orderNumber);
        prefs.editor.commit();
        return orderNumberEdit.getText().toString();
    }

    // Returns the lower-case two-letter network country code, or null if unavailable
    public static String getCountryCode(Context context) {
        // Only a two-letter ISO value is accepted. It is lowercased with Locale.US so device
        // locales with special case rules cannot change it. Any exception, such as a missing
        // telephony service, leaves the result null.
        String countryCode = null;
        try {
            final TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            final String countryCodeValue = tm.getNetworkCountryIso();
            if (countryCodeValue != null && countryCodeValue.length() == 2) {
                countryCode = countryCodeValue.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { //network country code is available
                    countryCode = networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
        }
        return countryCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty data are ignored.
        if (requestCode == pickImageRequestCode
                && resultCode == Activity.RESULT_OK && data != null) {
            // The picked item's content URI is kept as the attachment. The cursor is only moved to
            // the first row and closed; no column value is read from it.
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};

            Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);

            c.moveToFirst();
            imageUri = selectedImage;
            c.close();
            try {
                // Decodes the full image for the preview. On IOException the trace is printed and
                // the field keeps its previous bitmap.
                screenshotBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The preview and the cancel row are shown only when the pick produced a URI.
            if (imageUri != null) {
                screenshotImage.setImageBitmap(screenshotBitmap);
                imageCancelLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, which closes the form without sending; the
        // superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
