/*
 * Keeps the screen on and awake while visible, and refreshes its text fields from each battery
 * broadcast between onStart and onStop. BatteryUtils.init in onCreate runs before the receiver is
 * registered, which matters because the receiver reads its label arrays and formats.
 */
package com.jaltanor.battery.alarm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.service.AlarmService;
import com.jaltanor.battery.alarm.store.SlideButton;
import app.alarm.prefs.AppPrefs;
import app.common.battery.format.BatteryUtils;
import c.f.a.a.charge.BatteryData;

/**
 * The charge alarm screen AlarmService opens, also over the lock screen: battery details from
 * every battery broadcast, and a slider that stops AlarmService and closes the screen.
 */
public class AlarmActivity extends AppCompatActivity {

  public TextView levelView, chargeStatusView, voltageView, temperatureView, healthView;
  public SlideButton unlockButton;

  public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // A new BatteryData is built for each broadcast; nothing is kept between updates.
      BatteryData data = new BatteryData();
      data.update(intent);
      levelView.setText(data.level + "%");
      // The labels are indexed directly by the raw plugged and health values, so the resource
      // arrays need an entry at every value the platform reports.
      chargeStatusView.setText(BatteryUtils.plugLabels[data.plugged]);
      voltageView.setText(BatteryUtils.formatVoltage(data.voltage));
      // The temperature unit is read from the settings on every broadcast, so a change made in
      // TemperatureActivity shows on the next update.
      temperatureView.setText(BatteryUtils.formatTemperature(data.temperature,
          AppPrefs.getInstance(context).isTemperatureConvert()));
      healthView.setText(BatteryUtils.healthLabels[data.health]);
    }
  };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // setTheme has to come before setContentView for the theme to apply to the inflated views.
    if (AppPrefs.getInstance(this).isDarkTheme()) {
      setTheme(R.style.DarkTheme);
    }
    setContentView(R.layout.activity_alarm);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    BatteryUtils.init(getResources());
    levelView = findViewById(R.id.tvLevel);
    chargeStatusView = findViewById(R.id.tvChargeStatus);
    voltageView = findViewById(R.id.tvVoltage);
    temperatureView = findViewById(R.id.tvTemperaturePin);
    healthView = findViewById(R.id.tvHealthPin);

    unlockButton = findViewById(R.id.unlockButton);
    unlockButton.setSlideButtonListener(() -> {
      // The service is stopped before the screen finishes, so the alarm ends along with the
      // screen.
      stopService(new Intent(AlarmActivity.this, AlarmService.class));
      finish();
    });
  }

  @Override public void onStart() {
    super.onStart();
    // ACTION_BATTERY_CHANGED is sticky: registering fills the details at once.
    registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  @Override public void onStop() {
    super.onStop();
    // Paired with the registration in onStart, so no updates arrive while the screen is not
    // visible.
    unregisterReceiver(batteryReceiver);
  }
}
