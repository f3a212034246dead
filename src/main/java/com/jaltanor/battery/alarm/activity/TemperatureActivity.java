/*
 * Shows the current unit as a checked radio button. A click on either button saves that choice to
 * AppPrefs and closes the screen.
 */
package com.jaltanor.battery.alarm.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaltanor.battery.alarm.R;
import app.alarm.prefs.AppPrefs;

/**
 * Picks the temperature unit shown everywhere: "TemperatureConvert" true is Fahrenheit, false
 * Celsius.
 */
public class TemperatureActivity extends AppCompatActivity implements View.OnClickListener {

  public RadioButton celsiusRadio, fahrenheitRadio;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (AppPrefs.getInstance(this).isDarkTheme()) {
      setTheme(R.style.DarkTheme);
    }
    setTitle("");

    setContentView(R.layout.activity_temperature);

    celsiusRadio = findViewById(R.id.rd_celsius);
    fahrenheitRadio = findViewById(R.id.rd_fahrenheit);

    findViewById(R.id.btnCelsius).setOnClickListener(this);
    findViewById(R.id.btnFahrenheit).setOnClickListener(this);

    // The stored flag picks the radio button at start; with nothing saved it is false, which means
    // Celsius.
    if (AppPrefs.getInstance(this).isTemperatureConvert()) {
      fahrenheitRadio.setChecked(true);
    } else {
      celsiusRadio.setChecked(true);
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override public void onClick(View v) {
    // Any clicked view other than btnFahrenheit counts as Celsius.
    boolean fahrenheit = v.getId() == R.id.btnFahrenheit;
    (fahrenheit ? fahrenheitRadio : celsiusRadio).setChecked(true);

    AppPrefs prefs = AppPrefs.getInstance(TemperatureActivity.this);
    prefs.editor.putBoolean("TemperatureConvert", fahrenheit);
    prefs.editor.commit();
    // Closing right after the commit returns the user to the previous screen, and readers of the
    // flag pick up the new unit the next time they format a temperature.
    finish();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
