/*
 * A screen with no layout that stops BatteryTrackingService and finishes in onCreate, so launching
 * it only ends the service.
 */
package com.jaltanor.battery.alarm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltanor.battery.alarm.service.BatteryTrackingService;

/**
 * The tracking notification's exit action: stops BatteryTrackingService and closes at once.
 */
public class ExitActivity extends Activity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // stopService has no effect when the service is not running.
    stopService(new Intent(this, BatteryTrackingService.class));
    finish();
  }
}
