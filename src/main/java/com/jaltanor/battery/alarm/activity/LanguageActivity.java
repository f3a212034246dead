/*
 * Lets the user choose the app's display language from eighteen rows. Each row saves a code
 * through AppHelpers.setLanguage, checks its radio, commits the LanguageChange flag and closes the
 * screen. On creation the theme and stored locale are applied before the layout is inflated. Every
 * radio is then bound so selectSavedLanguage can check the one matching the saved code. An options
 * menu opens a translation dialog whose contact button builds a prefilled feedback email with
 * device, app version, country and language details.
 */
package com.jaltanor.battery.alarm.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.alarm.prefs.AppPrefs;
import com.jaltanor.battery.alarm.AppHelpers;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.iab.HelpActivity;

import java.util.Locale;

/**
 * Screen for picking one of eighteen app languages. Each row button passes a language code to AppHelpers.setLanguage,
 * and the radio buttons mirror the saved "language" preference.
 */
public class LanguageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One radio per language; all eighteen must be bound in onCreate before selectSavedLanguage or
     * onClick touches them, since both dereference these fields directly.
     */
    public RadioButton zhRadio, arRadio, bdRadio, vietnamRadio, deRadio, urRadio, ptRadio, ruRadio, enRadio, frRadio, itRadio,
            jaRadio, koRadio, trRadio, thRadio, hiRadio, esRadio, indoRadio;
    /**
     * Written by sendFeedbackEmail from the package manager so the email body can read
     * versionName; it stays null until that method runs.
     */
    public PackageInfo packageInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dark theme is set after super.onCreate but before setContentView, because a theme
        // only affects views inflated after it is set.
        if (AppPrefs.getInstance(this).isDarkTheme()) {
            setTheme(R.style.DarkTheme);
        }


        // The saved locale must be applied before the layout is inflated so the screen's strings
        // resolve in the chosen language.
        AppHelpers.applyLanguage(this);

        setTitle("");
        setContentView(R.layout.activity_language);

        Toolbar toolbar = findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);


        // In dark mode the toolbar's overflow popup and the app bar's context get the
        // AppBarOverlay style.
        if (AppPrefs.getInstance(this).isDarkTheme()) {
            toolbar.setPopupTheme(R.style.AppTheme_AppBarOverlay);
            appBarLayout.getContext().setTheme(R.style.AppTheme_AppBarOverlay);

        }

        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above; the up arrow arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        zhRadio = findViewById(R.id.rd_btn_zh);
        deRadio = findViewById(R.id.rd_btn_de);
        urRadio = findViewById(R.id.rd_btn_ur);
        arRadio = findViewById(R.id.rd_btn_ar);
        bdRadio = findViewById(R.id.rd_btn_bn);
        vietnamRadio = findViewById(R.id.rd_btn_vi);
        indoRadio = findViewById(R.id.rd_btn_in);
        itRadio = findViewById(R.id.rd_btn_it);
        hiRadio = findViewById(R.id.rd_btn_hi);
        ruRadio = findViewById(R.id.rd_btn_ru);
        ptRadio = findViewById(R.id.rd_btn_pt);
        enRadio = findViewById(R.id.rd_btn_en);
        esRadio = findViewById(R.id.rd_btn_es);
        jaRadio = findViewById(R.id.rd_btn_ja);
        koRadio = findViewById(R.id.rd_btn_ko);
        thRadio = findViewById(R.id.rd_btn_th);
        trRadio = findViewById(R.id.rd_btn_tr);
        frRadio = findViewById(R.id.rd_btn_fr);

        // Each row button routes to onClick, which switches on the view id; a new language row
        // needs both a listener here and a case there.
        findViewById(R.id.btnDe).setOnClickListener(this);
        findViewById(R.id.btnEn).setOnClickListener(this);
        findViewById(R.id.btnEs).setOnClickListener(this);
        findViewById(R.id.btnFr).setOnClickListener(this);
        findViewById(R.id.btnIndo).setOnClickListener(this);
        findViewById(R.id.btnIt).setOnClickListener(this);
        findViewById(R.id.btnPt).setOnClickListener(this);
        findViewById(R.id.btnRu).setOnClickListener(this);
        findViewById(R.id.btnTr).setOnClickListener(this);
        findViewById(R.id.btnAr).setOnClickListener(this);
        findViewById(R.id.btnTh).setOnClickListener(this);
        findViewById(R.id.btnVietnam).setOnClickListener(this);
        findViewById(R.id.btnJa).setOnClickListener(this);
        findViewById(R.id.btnKo).setOnClickListener(this);
        findViewById(R.id.btnUr).setOnClickListener(this);
        findViewById(R.id.btnHi).setOnClickListener(this);
        findViewById(R.id.btnCh).setOnClickListener(this);
        findViewById(R.id.btnBd).setOnClickListener(this);


        // Runs last, after every radio field has been bound.
        selectSavedLanguage();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated translator menu visible.
        getMenuInflater().inflate(R.menu.menu_translator, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The dialog is non-cancelable, so the back key and outside taps do not close it; only
            // its two buttons do.
            case R.id.translation:
                final AlertDialog.Builder
                        builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                builder.setTitle("Translation");
                builder.setMessage(getResources().getString(R.string.translator_message));
                builder.setCancelable(false);

                builder.setNegativeButton("CONTACT US", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendFeedbackEmail(LanguageActivity.this);
                    }
                });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
                break;

            // The toolbar up arrow behaves the same as the system back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Both handled cases still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static but takes the activity, because it writes that activity's packageInfo field and uses
     * it as the context for resources, the package manager and starting the mail app.
     */
    public static void sendFeedbackEmail(LanguageActivity context) {
        try {
            // Flag 0 asks for no extra package details; the basic info already includes
            // versionName.
            context.packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A Locale with an empty language and only a country gives a country name in the device's
        // default language. For example "DE" shows "Germany" on an English device.
        // getCountryCode gives null without a network country; that becomes "" (no name).
        String countryCode = HelpActivity.getCountryCode(context);
        Locale locale = new Locale("", countryCode != null ? countryCode : "");
        String extraSubject = "Feedback - " + context.getString(R.string.app_name);
        // The body is plain text: maker, model and OS release from Build, then the app version,
        // the country name and the language_name string as resolved in the current locale,
        // followed by a greeting.
        String extraText = "Manufacturer:" + Build.MANUFACTURER + "\n" +
                "Model: " + Build.MODEL + "\n" +
                "Device Version: " + Build.VERSION.RELEASE + "\n" +
                "App Version: " + context.packageInfo.versionName + "\n" +
                "Country: " + locale.getDisplayCountry() + "\n" +
                "Language: " + context.getResources().getString(R.string.language_name) + "\n\n" +
                "Hi \uD83D\uDE42,\n" +
                "I hope I can help developers translate this app.\n\n";
        // ACTION_SENDTO with a bare mailto: URI limits matching apps to email clients; recipient,
        // subject and body travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        String[] extraEmail = new String[]{"feedback@mail.example"};
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, extraEmail);
        intent.putExtra(Intent.EXTRA_SUBJECT, extraSubject);
        intent.putExtra(Intent.EXTRA_TEXT, extraText);
        // resolveActivity is checked first because startActivity throws ActivityNotFoundException
        // when no app can handle the intent; in that case a short toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.email_app_not_installed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behavior, which finishes this activity.
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {


        // Every case follows one pattern: save the code through AppHelpers.setLanguage, then check
        // the matching radio. An id with no case skips both steps but still reaches the flag and
        // finish below.
        switch (v.getId()) {

            case R.id.btnDe:
                AppHelpers.setLanguage(LanguageActivity.this, "de");
                deRadio.setChecked(true);
                break;
            case R.id.btnEn:
                AppHelpers.setLanguage(LanguageActivity.this, "en");
                enRadio.setChecked(true);
                break;
            case R.id.btnEs:
                AppHelpers.setLanguage(LanguageActivity.this, "es");
                esRadio.setChecked(true);
                break;
            case R.id.btnFr:
                AppHelpers.setLanguage(LanguageActivity.this, "fr");
                frRadio.setChecked(true);
                break;
            case R.id.btnIndo:
                AppHelpers.setLanguage(LanguageActivity.this, "in");
                indoRadio.setChecked(true);
                break;
            case R.id.btnIt:
                AppHelpers.setLanguage(LanguageActivity.this, "it");
                itRadio.setChecked(true);
                break;
            case R.id.btnPt:
                AppHelpers.setLanguage(LanguageActivity.this, "pt");
                ptRadio.setChecked(true);
                break;
            case R.id.btnRu:
                AppHelpers.setLanguage(LanguageActivity.this, "ru");
                ruRadio.setChecked(true);
                break;
            case R.id.btnTr:
                AppHelpers.setLanguage(LanguageActivity.this, "tr");
                trRadio.setChecked(true);
                break;
            case R.id.btnAr:
                AppHelpers.setLanguage(LanguageActivity.this, "ar");
                arRadio.setChecked(true);
                break;
            case R.id.btnTh:
                AppHelpers.setLanguage(LanguageActivity.this, "th");
                thRadio.setChecked(true);
                break;
            case R.id.btnVietnam:
                AppHelpers.setLanguage(LanguageActivity.this, "vi");
                vietnamRadio.setChecked(true);
                break;
            case R.id.btnJa:
                AppHelpers.setLanguage(LanguageActivity.this, "ja");
                jaRadio.setChecked(true);
                break;
            case R.id.btnKo:
                AppHelpers.setLanguage(LanguageActivity.this, "ko");
                koRadio.setChecked(true);
                break;
            case R.id.btnUr:
                AppHelpers.setLanguage(LanguageActivity.this, "ur");
                urRadio.setChecked(true);
                break;
            case R.id.btnHi:
                AppHelpers.setLanguage(LanguageActivity.this, "hi");
                hiRadio.setChecked(true);
                break;
            case R.id.btnCh:
                AppHelpers.setLanguage(LanguageActivity.this, "zh");
                zhRadio.setChecked(true);
                break;
            case R.id.btnBd:
                AppHelpers.setLanguage(LanguageActivity.this, "bn");
                bdRadio.setChecked(true);
                break;

        }

        // commit writes synchronously, so the LanguageChange flag is stored before this activity
        // finishes and the previous screen resumes.
        AppPrefs preferences = AppPrefs.getInstance(LanguageActivity.this);
        preferences.editor.putBoolean("LanguageChange", true);
        preferences.editor.commit();
        // Re-reads the stored code so the radios reflect what was actually saved, then finish
        // closes the screen.
        selectSavedLanguage();
        this.finish();
    }

    /**
     * Reads "language" and falls back to "en" when nothing is saved. Only the radio whose code
     * matches is checked, and an unknown code checks none. The codes must match those passed to
     * AppHelpers.setLanguage in onClick; for example btnIndo stores "in", btnCh stores "zh" and btnBd stores "bn".
     */
    public void selectSavedLanguage() {

        // Comparisons use equals, so case matters: a saved "pt" runs only the ptRadio branch,
        // while "PT" would match no branch and check nothing.
        String languageCode = AppPrefs.getInstance(this).prefs.getString("language", "en");
        if (languageCode.equals("en")) {
            enRadio.setChecked(true);
        }
        if (languageCode.equals("bn")) {
            bdRadio.setChecked(true);
        }
        if (languageCode.equals("zh")) {
            zhRadio.setChecked(true);
        }
        if (languageCode.equals("ur")) {
            urRadio.setChecked(true);
        }
        if (languageCode.equals("hi")) {
            hiRadio.setChecked(true);
        }
        if (languageCode.equals("ar")) {
            arRadio.setChecked(true);
        }
        if (languageCode.equals("de")) {
            deRadio.setChecked(true);
        }
        if (languageCode.equals("es")) {
            esRadio.setChecked(true);
        }
        if (languageCode.equals("fr")) {
            frRadio.setChecked(true);
        }
        if (languageCode.equals("in")) {
            indoRadio.setChecked(true);
        }
        if (languageCode.equals("it")) {
            itRadio.setChecked(true);
        }
        if (languageCode.equals("ja")) {
            jaRadio.setChecked(true);
        }
        if (languageCode.equals("ko")) {
            koRadio.setChecked(true);
        }
        if (languageCode.equals("pt")) {
            ptRadio.setChecked(true);
        }
        if (languageCode.equals("ru")) {
            ruRadio.setChecked(true);
        }
        if (languageCode.equals("th")) {
            thRadio.setChecked(true);
        }
        if (languageCode.equals("tr")) {
            trRadio.setChecked(true);
        }
        if (languageCode.equals("vi")) {
            vietnamRadio.setChecked(true);
        }
    }

}
