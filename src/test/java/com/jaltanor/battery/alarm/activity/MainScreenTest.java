/*
 * Drives MainActivity through Robolectric: launch from the splash screen, the options menu, the
 * rating prompt and its star choices, the remote update prompt, and the premium state. Each test
 * builds activities with start, which also idles the main looper, so posted dialogs and fragment
 * commits are in place before the asserts. Stored preferences are read back through AppPrefs and
 * PremiumPrefs. The state that config and recordOwnedPurchase set is undone by clean after every
 * test.
 */
package com.jaltanor.battery.alarm.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.ads.HomeFragment;
import app.ads.SettingsFragment;
import app.alarm.prefs.AppPrefs;
import app.alarm.prefs.PremiumPrefs;
import app.rating.RateDialog;

import c.b.a.a.d_2;
import c.e.d.s.g;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.iab.HelpActivity;
import com.jaltanor.battery.alarm.receiver.PowerConnection;
import com.jaltanor.battery.alarm.service.PowerDispatcher;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs after each test and empties the defaults that config sets and the purchases recorded in
     * premiumHidesAdsAndPurchaseRow, so the next test starts with neither an update prompt nor
     * premium.
     */
    @After public void clean() {
        g.b().setDefaults(new HashMap<>());
        d_2.clearOwnedPurchases();
    }

    /**
     * setup runs create, start and resume; the idle that follows runs what those steps posted,
     * such as the rating or update dialog.
     */
    static MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    static Fragment tab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static AppPrefs prefs() {
        return AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * getNextStartedActivity removes what it returns, so successive calls read successive started
     * intents, and null once none are left.
     */
    static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    // The application registers the power receiver and schedules its job; the launcher's
    // animation opens MainActivity, which shows Home (Settings with extra "Setting")
    @Test public void launchOpensHomeOrSettingsTab() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The first receiver for power-connected must be PowerConnection, and some pending job
        // must name PowerDispatcher as its service.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(Intent.ACTION_POWER_CONNECTED)).get(0) instanceof PowerConnection);
        boolean scheduled = false;
        for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            scheduled |= job.getService().getClassName().equals(PowerDispatcher.class.getName());
        }
        assertTrue(scheduled);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        // At most 50 rounds of 200 ms looper time, stopping as soon as the splash finishes after
        // starting its next activity.
        for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Starting from the splash's own intent checks that it carries nothing that moves away
        // from the Home tab.
        MainActivity home = start(main);
        assertTrue(tab(home) instanceof HomeFragment);
        assertFalse(home.isFinishing());

        // The boolean extra Setting selects the settings tab and the matching bottom navigation
        // item; choosing home afterwards swaps the fragment once the looper runs.
        MainActivity settings = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("Setting", true));
        assertTrue(tab(settings) instanceof SettingsFragment);
        BottomNavigationView navigation = settings.findViewById(R.id.navigation);
        assertEquals(R.id.settings, navigation.getSelectedItemId());
        navigation.setSelectedItemId(R.id.home);
        shadowOf(getMainLooper()).idle();
        assertTrue(tab(settings) instanceof HomeFragment);
    }

    // Each options menu item opens its screen, dialog or intent
    @Test public void menuItemsOpenTheirScreens() {
        MainActivity main = start(null);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // A free user sees the ad item with an animated icon; premiumHidesAdsAndPurchaseRow checks
        // that premium hides it.
        assertTrue(menu.findItem(R.id.ad).isVisible());
        assertTrue(menu.findItem(R.id.ad).getIcon() instanceof AnimationDrawable);

        // Each item is fired directly and its started intent popped at once, so every assert reads
        // the intent of the item fired just before it.
        main.onOptionsItemSelected(menu.findItem(R.id.feedback));
        assertEquals(HelpActivity.class.getName(), next(main).getComponent().getClassName());
        main.onOptionsItemSelected(menu.findItem(R.id.about));
        assertEquals(AboutActivity.class.getName(), next(main).getComponent().getClassName());
        main.onOptionsItemSelected(menu.findItem(R.id.moreApps));
        assertEquals(Intent.ACTION_VIEW, next(main).getAction());
        main.onOptionsItemSelected(menu.findItem(R.id.share));
        Intent share = next(main);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text must
        // contain the package name.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getPackageName()));

        main.onOptionsItemSelected(menu.findItem(R.id.rate));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.star5));
        // The purchase dialog is a fragment, so its commit needs the looper to run before isAdded
        // turns true.
        main.onOptionsItemSelected(menu.findItem(R.id.ad));
        shadowOf(getMainLooper()).idle();
        assertTrue(main.purchaseDialog.isAdded());
    }

    // The rating prompt comes when 10 (or 30) starts are counted, then the count starts again
    @Test public void ratingPromptOnTenthAndThirtiethStart() {
        // Trace: with 9 stored, a start shows nothing and stores 10; the next start prompts and
        // stores 0. With 30 stored a start prompts too, while with 20 it does not.
        prefs().setRating(9);
        start(null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(10, prefs().prefs.getInt("Rating", 0));
        start(null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate_layout));
        assertEquals(0, prefs().prefs.getInt("Rating", -1));
        // reset forgets the last dialog, so the next assert sees only what the following start
        // opened.
        ShadowDialog.reset();
        prefs().setRating(30);
        start(null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate_layout));
        ShadowDialog.reset();
        prefs().setRating(20);
        start(null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Shows a fresh dialog, taps star n through the array (1 to star1, up to 5 to star5), then
     * presses the rate button; with 0 it presses the button with no star chosen.
     */
    static RateDialog rate(MainActivity main, int star) {
        RateDialog rating = new RateDialog();
        rating.showDialog(main, false);
        if (star > 0) {
            rating.dialog.findViewById(new int[] {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5}[star - 1]).performClick();
        }
        rating.rateButton.performClick();
        return rating;
    }

    // No star asks for one; 1-2 stars ask feedback, 3-4 thank, 5 point to the store
    @Test public void starsLeadToFeedbackThanksOrStore() {
        MainActivity main = start(null);
        RateDialog none = rate(main, 0);
        assertTrue(none.dialog.isShowing());
        assertEquals(main.getString(R.string.click_on_stars), ShadowToast.getTextOfLatestToast());

        // Two stars turn the dialog into the feedback form and relabel the button Submit; the
        // second press closes it.
        RateDialog low = rate(main, 2);
        assertEquals(View.VISIBLE, low.feedbackLayout.getVisibility());
        assertEquals(main.getString(R.string.submit), low.rateButton.getText().toString());
        low.rateButton.performClick();
        assertFalse(low.dialog.isShowing());
        assertEquals(11, prefs().prefs.getInt("Rating", 0));

        RateDialog good = rate(main, 4);
        assertFalse(good.dialog.isShowing());
        assertEquals(View.GONE, good.feedbackLayout.getVisibility());
        assertEquals(main.getString(R.string.thank), ShadowToast.getTextOfLatestToast());

        RateDialog best = rate(main, 5);
        assertEquals(View.VISIBLE, best.rateOnPlayLayout.getVisibility());
        best.rateOnPlay.performClick();
        Intent store = next(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + main.getPackageName()));
        // The default passed here is true, so reading false shows the key was written as false and
        // is not merely absent.
        assertFalse(prefs().prefs.getBoolean("RatingDisable", true));
    }

    /**
     * Sets every key the update prompt reads. update_notes2 is empty to check that an empty note's
     * line is hidden, and finish decides whether closing the prompt ends the activity.
     */
    static void config(String version, boolean finish) {
        Map<String, Object> values = new HashMap<>();
        values.put("isUpdate", true);
        values.put("version", version);
        values.put("update_url", "https://example.org/app");
        values.put("update_notes1", "Faster alarm");
        values.put("update_notes2", "");
        values.put("update_notes3", "New colours");
        values.put("isFinish", finish);
        g.b().setDefaults(values);
    }

    // A newer version in the remote config shows the update dialog; its button opens the URL
    @Test public void updatePromptShowsVersionNotesAndOpensUrl() {
        config("2.0", false);
        MainActivity main = start(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The version line is the version label, a space, and the remote version.
        assertEquals(main.getString(R.string.version) + " 2.0",
                ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        assertEquals("Faster alarm", ((TextView) dialog.findViewById(R.id.update_notes1)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_notes2).getVisibility());
        assertEquals("New colours", ((TextView) dialog.findViewById(R.id.update_notes3)).getText().toString());
        dialog.findViewById(R.id.update_button).performClick();
        Intent open = next(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/app", open.getDataString());
        assertFalse(dialog.isShowing());
    }

    // No dialog for the app's own version; the close button finishes the app when isFinish
    @Test public void updatePromptVersionCheckAndClose() {
        // 1.0 is the app's own version, as the About screen shows, so no prompt appears even with
        // isFinish true.
        config("1.0", true);
        start(null);
        assertNull(ShadowDialog.getLatestDialog());

        config("2.0", true);
        MainActivity main = start(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
    }

    // Free users get the banner and the remove-ads item; premium hides the ads and the purchase row
    @Test public void premiumHidesAdsAndPurchaseRow() throws Exception {
        MainActivity free = start(null);
        assertEquals(View.VISIBLE, free.findViewById(R.id.adView).getVisibility());

        // The productId equals the app's package name; the start on the next line picks the
        // purchase up and marks the user premium in PremiumPrefs.
        d_2.recordOwnedPurchase("{\"productId\":\"com.jaltanor.battery.alarm\",\"orderId\":\"GPA.7\",\"purchaseToken\":\"t7\"}");
        start(null);
        assertTrue(PremiumPrefs.getInstance(free).isPremium());
        // Opened on the settings tab so the purchase row's visibility can be checked there.
        MainActivity premium = start(new Intent(free, MainActivity.class).putExtra("Setting", true));
        assertEquals(View.GONE, premium.findViewById(R.id.adView).getVisibility());
        assertFalse(((Toolbar) premium.findViewById(R.id.toolbar)).getMenu().findItem(R.id.ad).isVisible());
        assertEquals(View.GONE, premium.findViewById(R.id.purchase_Layout).getVisibility());
    }
}
