/*
 * Shows the About screen. It applies the dark theme when preferences ask for it, fills in the app
 * version from the package manager, and wires the feedback and privacy policy links. Taps on the
 * developer name are counted, and once the count reaches ten each further tap opens a PIN dialog
 * that opens AdminActivity when the PIN matches.
 */
package com.jaltanor.battery.alarm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.alarm.prefs.AppPrefs;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.iab.AdminActivity;
import com.jaltanor.battery.alarm.iab.HelpActivity;

public class AboutActivity extends AppCompatActivity {
    public TextView developerText;
    public TextView appVersionText;
    public TextView feedbackText;
    public TextView privacyPolicyText;
    /**
     * Starts at 1, so the first nine taps raise it to 10; the tenth tap and every one after it
     * show the login dialog, since the count is never reset.
     */
    public int tapCount = 1;
    public PackageInfo packageInfo = null;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so the inflated views use it.
        if(AppPrefs.getInstance(this).isDarkTheme()){
            setTheme(R.style.DarkTheme);
        }

        setContentView(R.layout.activity_about);
        developerText = (TextView) findViewById(R.id.jaltanor);
        developerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (tapCount == 10) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);

                    AlertDialog.Builder ad = new AlertDialog.Builder(AboutActivity.this);

                    final EditText pinInput = new EditText(AboutActivity.this);


                    builder.setMessage("Enter login pin");
                    // Not cancelable, so the dialog closes only through Login or Exit.
                    builder.setCancelable(false);
                    builder.setTitle("Admin Login Panel");
                    builder.setView(pinInput);
                    builder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The typed text must match a fixed string exactly, including case and
                            // any spaces. A mismatch only shows a toast, and the dialog closes
                            // either way.
                            if (pinInput.getText().toString().equals("YOUR_ADMIN_PIN")) {
                                startActivity(new Intent(AboutActivity.this, AdminActivity.class));
                            } else {
                                Toast.makeText(AboutActivity.this, "Login Pin Wrong. try later", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                } else {
                    tapCount++;
                }
            }
        });




        appVersionText= (TextView) findViewById(R.id.app_version);
        feedbackText= (TextView) findViewById(R.id.feedback);
        privacyPolicyText= (TextView) findViewById(R.id.privacy_policy);
        // OR-ing in the underline flag keeps the view's existing paint flags while making these
        // two labels look like links.
        feedbackText.setPaintFlags(feedbackText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        privacyPolicyText.setPaintFlags(privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        feedbackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AboutActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });

        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/home"));
                startActivity(browserIntent);
            }
        });



        try {
            // Reads this app's own package info with no extra flags; if the lookup fails, the
            // trace is printed and packageInfo stays null.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = packageInfo.versionName;

        // The label is the localized version string, a space, then versionName, so a versionName
        // of 2.3 shows as that label followed by " 2.3".
        appVersionText.setText(getResources().getString(R.string.version)+" "+version);

    }


}
