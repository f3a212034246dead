/*
 * Lets the user pick a repeat value from 1 to 6. On open, it checks the radio button matching the
 * stored value. Tapping any of the six rows checks its radio, saves that position under
 * "RepeatValue" and closes the screen.
 */
package com.jaltanor.battery.alarm.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltanor.battery.alarm.R;
import app.alarm.prefs.AppPrefs;

public class RepeatActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * radioButton1 to radioButton6 correspond to stored values 1 to 6 and rows btn1 to btn6.
   */
  public RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5,
      radioButton6;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The theme must be set before setContentView so the layout inflates with it.
    if (AppPrefs.getInstance(RepeatActivity.this).isDarkTheme()) {
      setTheme(R.style.DarkTheme);
    }
    setTitle("");

    setContentView(R.layout.activity_repeat);

    radioButton1 = findViewById(R.id.rd_btn1);
    radioButton2 = findViewById(R.id.rd_btn2);
    radioButton3 = findViewById(R.id.rd_btn3);
    radioButton4 = findViewById(R.id.rd_btn4);
    radioButton5 = findViewById(R.id.rd_btn5);
    radioButton6 = findViewById(R.id.rd_btn6);

    findViewById(R.id.btn1).setOnClickListener(this);
    findViewById(R.id.btn2).setOnClickListener(this);
    findViewById(R.id.btn3).setOnClickListener(this);
    findViewById(R.id.btn4).setOnClickListener(this);
    findViewById(R.id.btn5).setOnClickListener(this);
    findViewById(R.id.btn6).setOnClickListener(this);

    // A stored value outside 1 to 6 leaves every radio button unchecked.
    switch (AppPrefs.getInstance(this).getRepeatValue()) {
      case 1:
        radioButton1.setChecked(true);
        break;
      case 2:
        radioButton2.setChecked(true);
        break;
      case 3:
        radioButton3.setChecked(true);
        break;
      case 4:
        radioButton4.setChecked(true);
        break;
      case 5:
        radioButton5.setChecked(true);
        break;
      case 6:
        radioButton6.setChecked(true);
        break;
      default:
        break;
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    AppBarLayout appBarLayout = findViewById(R.id.app_bar);

    if (AppPrefs.getInstance(RepeatActivity.this).isDarkTheme()) {
      // In the dark theme, the toolbar popup and the app bar's context use the overlay style.
      toolbar.setPopupTheme(R.style.AppTheme_AppBarOverlay);
      appBarLayout.getContext().setTheme(R.style.AppTheme_AppBarOverlay);
    }

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * Any unmatched view id stores 0. The value is written with a synchronous commit before finish,
   * so it is saved by the time the screen closes.
   */
  @Override public void onClick(View v) {
    int position;
    switch (v.getId()) {
      case R.id.btn1:
        radioButton1.setChecked(true);
        position = 1;
        break;
      case R.id.btn2:
        radioButton2.setChecked(true);
        position = 2;
        break;
      case R.id.btn3:
        radioButton3.setChecked(true);
        position = 3;
        break;
      case R.id.btn4:
        radioButton4.setChecked(true);
        position = 4;
        break;
      case R.id.btn5:
        radioButton5.setChecked(true);
        position = 5;
        break;
      case R.id.btn6:
        radioButton6.setChecked(true);
        position = 6;
        break;
      default:
        position = 0;
    }

    AppPrefs prefs = AppPrefs.getInstance(RepeatActivity.this);
    prefs.editor.putInt("RepeatValue", position);
    prefs.editor.commit();
    finish();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow closes the screen through back handling, without saving a value.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
}
