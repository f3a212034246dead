/*
 * Shows the saved quiet-hours switch and times, and writes every change straight to AppPrefs. The
 * switch row toggles and saves the switch, and each time row opens a 24-hour picker seeded from
 * the saved value. showTimes rereads both times after every save, so the labels match what was
 * stored.
 */
package com.jaltanor.battery.alarm.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.jaltanor.battery.alarm.R;
import app.alarm.prefs.AppPrefs;

/**
 * Quiet hours: turns them on or off and picks their start and stop, each stored as
 * hour * 100 + minute (22:30 is 2230).
 */
public class DoNotDisturbActivity extends AppCompatActivity implements View.OnClickListener {

  public SwitchCompat dndSwitch;
  public TextView startText, stopText;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (AppPrefs.getInstance(this).isDarkTheme()) {
      setTheme(R.style.DarkTheme);
    }
    setTitle("");

    setContentView(R.layout.activity_do_not_disturb);

    dndSwitch = findViewById(R.id.swDnd);
    startText = findViewById(R.id.tvStart);
    stopText = findViewById(R.id.tvStop);

    findViewById(R.id.lrDnd).setOnClickListener(this);
    findViewById(R.id.lrStart).setOnClickListener(this);
    findViewById(R.id.lrStop).setOnClickListener(this);

    // The switch starts from the saved value, which is false when nothing is saved.
    dndSwitch.setChecked(AppPrefs.getInstance(this).isDnd());
    showTimes();

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override public void onClick(View v) {
    AppPrefs prefs = AppPrefs.getInstance(DoNotDisturbActivity.this);
    switch (v.getId()) {
      case R.id.lrDnd:
        // The switch is flipped first, and its new state is what gets saved.
        dndSwitch.setChecked(!dndSwitch.isChecked());
        prefs.editor.putBoolean("Dnd", dndSwitch.isChecked());
        prefs.editor.commit();
        break;
      case R.id.lrStart:
        pickTime("DndStart", prefs.getDndStart());
        break;
      case R.id.lrStop:
        pickTime("DndStop", prefs.getDndStop());
        break;
      default:
        break;
    }
  }

  public void pickTime(final String key, int time) {
    // Seeded by splitting the stored value: 2230 opens at hour 22, minute 30, and the default 700
    // opens at 7:00.
    new TimePickerDialog(this, (view, hourOfDay, minute) -> {
      AppPrefs prefs = AppPrefs.getInstance(DoNotDisturbActivity.this);
      // Example: picking 6:05 stores 605, which DeviceUtils.isAlarmWanted compares against the
      // current hour * 100 + minute.
      prefs.editor.putInt(key, hourOfDay * 100 + minute);
      prefs.editor.commit();
      showTimes();
    }, time / 100, time % 100, true).show();
  }

  public void showTimes() {
    int start = AppPrefs.getInstance(this).getDndStart();
    int stop = AppPrefs.getInstance(this).getDndStop();
    // Zero-padded, so 605 shows as "06:05".
    startText.setText(String.format("%02d:%02d", start / 100, start % 100));
    stopText.setText(String.format("%02d:%02d", stop / 100, stop % 100));
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // The toolbar's up arrow behaves like the back button.
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
