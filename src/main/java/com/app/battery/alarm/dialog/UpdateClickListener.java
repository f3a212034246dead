/*
 * A click listener built with a dialog holder, a URL and an activity. On click, it launches a view
 * intent for the URL and then dismisses the holder's dialog.
 */
package com.app.battery.alarm.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.rating.DialogHolder;

/**
 * The update dialog's update button: opens the update URL and dismisses the dialog.
 */
public class UpdateClickListener implements View.OnClickListener {
    public final DialogHolder dialogHolder;
    public final String url;
    public final Activity activity;

    @Override
    public void onClick(View view) {
        // The URL is parsed as given, and the system picks whichever app handles ACTION_VIEW for
        // it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        dialogHolder.dialog.dismiss();
    }

    public UpdateClickListener(DialogHolder dialogHolder, String url, Activity activity) {
        this.dialogHolder = dialogHolder;
        this.url = url;
        this.activity = activity;
    }
}
