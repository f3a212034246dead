/*
 * A screen with no layout that launches MainActivity with the "Setting" extra set to true and
 * finishes in onCreate.
 */
package com.jaltanor.battery.alarm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The battery notification's settings area: opens MainActivity on its Settings tab and closes.
 */
public class SettingsActivity extends Activity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startActivity(new Intent(this, MainActivity.class).putExtra("Setting", true));
    finish();
  }
}
