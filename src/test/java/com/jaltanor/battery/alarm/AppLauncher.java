/*
 * Boots the app under Robolectric to inspect the main screen by hand. It sends a sticky battery
 * broadcast first, then starts the splash activity and uses the first intent that activity starts
 * to build the next one. The looper is advanced in steps until that intent appears, then for two
 * more seconds so delayed work settles. Only after that are the visible texts printed and the
 * decor view drawn into a PNG.
 */
package com.jaltanor.battery.alarm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltanor.battery.alarm.activity.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric the way Android does (not part of the test run; see README):
 * the application, a battery broadcast, the launcher activity and the activity its animation opens.
 * Prints the texts the main screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        // Level and plug type come from the system properties level and plugged, with 67 and AC as
        // defaults, so other battery states can be shown without editing the code.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 67))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", BatteryManager.BATTERY_PLUGGED_AC))
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // Sent sticky, so any receiver registered later for battery changes gets this intent at
        // once; it has to go out before the activities start.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        Intent next = null;
        // At most 100 rounds of 200 ms looper time, 20 s in all, and each round also waits 50 ms
        // of real time.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the splash screen opened no activity");
        System.out.println("SplashActivity opened " + next.getComponent().getClassName());

        // The class is read from the started intent, and that same intent is passed in, so its
        // extras reach the activity as they would on a device.
        Class<? extends android.app.Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity main = Robolectric.buildActivity(cls, next).setup().visible().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = main.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out width and height, so the PNG holds the whole
        // window at its own pixel size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream creates no directories, so the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/main-screen.png");
    }

    /**
     * Walks the tree depth first; a view that is not VISIBLE is skipped along with all its
     * children, and empty TextViews, buttons included, print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
