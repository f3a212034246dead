/*
 * Shows a guide telling the user how to allow the app to keep running, with text chosen by which
 * of PermissionIntents.intents the device can resolve. The OK button only closes the screen.
 */
package com.jaltanor.battery.alarm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.PermissionIntents;

import com.jaltanor.battery.alarm.R;

public class PermissionActivity extends Activity {

  public TextView okButton;
  public TextView guideText;

  /**
   * True when at least one activity matches the intent with MATCH_DEFAULT_ONLY; null arguments or
   * any package manager exception give false.
   */
  public static boolean canResolveIntent(Context context, Intent intent) {
    if (intent == null || context == null) {
      return false;
    }
    try {
      return context.getPackageManager()
          .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_permission);

    okButton = findViewById(R.id.ok);
    guideText = findViewById(R.id.permission_guide_text);

    try {
      // Each resolvable intent overwrites the text, so the last resolvable one in the list wins.
      // Any exception stops the loop and keeps whatever text was already set.
      for (Intent intent : PermissionIntents.intents) {
        if (canResolveIntent(PermissionActivity.this, intent)) {
          if (intent.getComponent()
              .getClassName()
              .equals("com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
              || intent.getComponent()
              .getClassName()
              .equals("com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")) {
            guideText.setText(getResources().getString(R.string.app_launch_summary));
          } else {
            guideText.setText(getResources().getString(R.string.other_summary));
          }
        }
      }
    } catch (Exception ignore) {
    }

    okButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }
}
