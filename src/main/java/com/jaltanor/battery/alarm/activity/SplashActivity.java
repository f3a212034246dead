/*
 * Shows a full-screen splash in the saved theme and language. It reveals the charge image after
 * 1800 ms and opens MainActivity when the Lottie animation ends, then finishes itself. The exit
 * transition is suppressed.
 */
package com.jaltanor.battery.alarm.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltanor.battery.alarm.AppHelpers;
import app.alarm.prefs.AppPrefs;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltanor.battery.alarm.R;

public class SplashActivity extends AppCompatActivity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (AppPrefs.getInstance(SplashActivity.this).isDarkTheme()) {
      setTheme(R.style.DarkTheme);
    }

    AppHelpers.applyLanguage(SplashActivity.this);
    setContentView(R.layout.activity_splash_screen);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // The reveal timer runs independently of the animation's length.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        findViewById(R.id.charge_img).setVisibility(View.VISIBLE);
      }
    }, 1800);

    LottieAnimationView animationView = findViewById(R.id.lottieAnimationView);
    animationView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animator) {
      }

      // Only the end callback moves on; a cancelled animation leaves the splash open.
      @Override public void onAnimationEnd(Animator animator) {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
      }

      @Override public void onAnimationCancel(Animator animator) {
      }

      @Override public void onAnimationRepeat(Animator animator) {
      }
    });
  }

  @Override public void onPause() {
    super.onPause();
    // Zero animations remove the transition when this screen is left.
    overridePendingTransition(0, 0);
  }
}
