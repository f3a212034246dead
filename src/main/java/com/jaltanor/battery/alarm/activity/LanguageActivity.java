package com.jaltanor.battery.alarm.activity;

import a.b.k.g;
import a.b.k.h;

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

import app.battery.alarm.common.util.AppPreferences;
import b.e.b.a.c.n.n;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltanor.battery.alarm.R;

import java.util.Locale;

/**
 * Screen for picking one of eighteen app languages. Each row button passes a language code to n.v,
 * and the radio buttons mirror the saved "language" preference.
 */
public class LanguageActivity extends h implements View.OnClickListener {
    public RadioButton zhRadio, arRadio, bdRadio, vietnamRadio, deRadio, urRadio, ptRadio, ruRadio, enRadio, frRadio, itRadio,
            jaRadio, koRadio, trRadio, thRadio, hiRadio, esRadio, indoRadio;
    public PackageInfo packageInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dark theme is set before setContentView so the inflated layout uses it.
        if (AppPreferences.getInstance(this).isDarkMode()) {
            setTheme(R.style.DarkTheme);
        }


        n.w(this);

        setTitle("");
        setContentView(R.layout.activity_language);

        Toolbar toolbar = findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);


        // The overlay theme is applied to the toolbar popup and the app bar only in dark mode. In
        // light mode the layout's own theme is kept.
        if (AppPreferences.getInstance(this).isDarkMode()) {
            toolbar.setPopupTheme(R.style.AppTheme_AppBarOverlay);
            appBarLayout.getContext().setTheme(R.style.AppTheme_AppBarOverlay);

        }

        v(toolbar);

        s().m(true);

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


        // This must run after every radio field is assigned above, because selectSavedLanguage
        // calls setChecked on them and would throw NullPointerException earlier.
        selectSavedLanguage();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_translator, menu);
        super.onCreateOptionsMenu(menu);
        // Returning true keeps the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.translation:
                final g.a_2
                        builder = new g.a_2(this, R.style.AlertDialogCustom);
                builder.a_5.f = "Translation";
                builder.a_5.h = getResources().getString(R.string.translator_message);
                builder.a_5.m = false;

                builder.a_5.k = "CONTACT US";
                builder.a_5.l = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendFeedbackEmail(LanguageActivity.this);
                    }
                };
                builder.a_5.i = "OK";
                builder.a_5.j = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                builder.c();
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }

        // super is still called for the items handled above, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a mailto intent whose body holds the device, app version, country and current UI
     * language. packageInfo is kept on the activity so the body can read versionName.
     */
    public static void sendFeedbackEmail(LanguageActivity context) {
        try {
            context.packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A Locale with an empty language and only a country gives a country name in the device's
        // default language. For example "DE" shows "Germany" on an English device.
        Locale locale = new Locale("", AboutActivity.getCountryCode(context));
        String extraSubject = "Feedback - " + context.getString(R.string.app_name);
        String extraText = "Manufacturer:" + Build.MANUFACTURER + "\n" +
                "Model: " + Build.MODEL + "\n" +
                "Device Version: " + Build.VERSION.RELEASE + "\n" +
                "App Version: " + context.packageInfo.versionName + "\n" +
                "Country: " + locale.getDisplayCountry() + "\n" +
                "Language: " + context.getResources().getString(R.string.language_name) + "\n\n" +
                "Hi \uD83D\uDE42,\n" +
                "I hope I can help developers translate this app.\n\n";
        // ACTION_SENDTO with "mailto:" data limits the handlers to email apps, and EXTRA_EMAIL
        // carries the recipient list.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        String[] extraEmail = new String[]{"feedback@mail.example"};
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, extraEmail);
        intent.putExtra(Intent.EXTRA_SUBJECT, extraSubject);
        intent.putExtra(Intent.EXTRA_TEXT, extraText);
        // A null result means no app handles mailto. startActivity would then throw
        // ActivityNotFoundException, so a toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.email_app_not_installed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        f.a();

    }

    /**
     * Every branch stores the code first and then checks its radio. An id not listed still sets
     * the flag and finishes the screen.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.btnDe:
                n.v(LanguageActivity.this, "de");
                deRadio.setChecked(true);
                break;
            case R.id.btnEn:
                n.v(LanguageActivity.this, "en");
                enRadio.setChecked(true);
                break;
            case R.id.btnEs:
                n.v(LanguageActivity.this, "es");
                esRadio.setChecked(true);
                break;
            case R.id.btnFr:
                n.v(LanguageActivity.this, "fr");
                frRadio.setChecked(true);
                break;
            case R.id.btnIndo:
                n.v(LanguageActivity.this, "in");
                indoRadio.setChecked(true);
                break;
            case R.id.btnIt:
                n.v(LanguageActivity.this, "it");
                itRadio.setChecked(true);
                break;
            case R.id.btnPt:
                n.v(LanguageActivity.this, "pt");
                ptRadio.setChecked(true);
                break;
            case R.id.btnRu:
                n.v(LanguageActivity.this, "ru");
                ruRadio.setChecked(true);
                break;
            case R.id.btnTr:
                n.v(LanguageActivity.this, "tr");
                trRadio.setChecked(true);
                break;
            case R.id.btnAr:
                n.v(LanguageActivity.this, "ar");
                arRadio.setChecked(true);
                break;
            case R.id.btnTh:
                n.v(LanguageActivity.this, "th");
                thRadio.setChecked(true);
                break;
            case R.id.btnVietnam:
                n.v(LanguageActivity.this, "vi");
                vietnamRadio.setChecked(true);
                break;
            case R.id.btnJa:
                n.v(LanguageActivity.this, "ja");
                jaRadio.setChecked(true);
                break;
            case R.id.btnKo:
                n.v(LanguageActivity.this, "ko");
                koRadio.setChecked(true);
                break;
            case R.id.btnUr:
                n.v(LanguageActivity.this, "ur");
                urRadio.setChecked(true);
                break;
            case R.id.btnHi:
                n.v(LanguageActivity.this, "hi");
                hiRadio.setChecked(true);
                break;
            case R.id.btnCh:
                n.v(LanguageActivity.this, "zh");
                zhRadio.setChecked(true);
                break;
            case R.id.btnBd:
                n.v(LanguageActivity.this, "bn");
                bdRadio.setChecked(true);
                break;

        }

        AppPreferences preferences = AppPreferences.getInstance(LanguageActivity.this);
        // commit writes synchronously, so the flag is on disk before finish() closes the screen.
        preferences.editor.putBoolean("LanguageChange", true);
        preferences.editor.commit();
        selectSavedLanguage();
        this.finish();
    }

    /**
     * Reads "language" and falls back to "en" when nothing is saved. Only the radio whose code
     * matches is checked, and an unknown code checks none. The codes must match those passed to
     * n.v in onClick; for example btnIndo stores "in", btnCh stores "zh" and btnBd stores "bn".
     */
    public void selectSavedLanguage() {

        String languageName = AppPreferences.getInstance(this).prefs.getString("language", "en");
        if (languageName.equals("en")) {
            enRadio.setChecked(true);
        }
        if (languageName.equals("bn")) {
            bdRadio.setChecked(true);
        }
        if (languageName.equals("zh")) {
            zhRadio.setChecked(true);
        }
        if (languageName.equals("ur")) {
            urRadio.setChecked(true);
        }
        if (languageName.equals("hi")) {
            hiRadio.setChecked(true);
        }
        if (languageName.equals("ar")) {
            arRadio.setChecked(true);
        }
        if (languageName.equals("de")) {
            deRadio.setChecked(true);
        }
        if (languageName.equals("es")) {
            esRadio.setChecked(true);
        }
        if (languageName.equals("fr")) {
            frRadio.setChecked(true);
        }
        if (languageName.equals("in")) {
            indoRadio.setChecked(true);
        }
        if (languageName.equals("it")) {
            itRadio.setChecked(true);
        }
        if (languageName.equals("ja")) {
            jaRadio.setChecked(true);
        }
        if (languageName.equals("ko")) {
            koRadio.setChecked(true);
        }
        if (languageName.equals("pt")) {
            ptRadio.setChecked(true);
        }
        if (languageName.equals("ru")) {
            ruRadio.setChecked(true);
        }
        if (languageName.equals("th")) {
            thRadio.setChecked(true);
        }
        if (languageName.equals("tr")) {
            trRadio.setChecked(true);
        }
        if (languageName.equals("vi")) {
            vietnamRadio.setChecked(true);
        }
    }

}
