/*
 * Robolectric tests of the settings fragment, covering toggle rows, the low alarm and volume bars,
 * the ringtone picker, reset, the dark theme and the rows that open other screens. settings()
 * starts MainActivity with the Setting extra, which puts a SettingsFragment in the frame
 * container. It then idles the looper and drops one started activity, so later next() calls see
 * only what the test triggers. Every check reads AppPrefs right after the action, since rows are
 * expected to save without a restart.
 */
package app.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.DoNotDisturbActivity;
import com.jaltanor.battery.alarm.activity.LanguageActivity;
import com.jaltanor.battery.alarm.activity.MainActivity;
import com.jaltanor.battery.alarm.activity.RepeatActivity;
import com.jaltanor.battery.alarm.activity.TemperatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Takes an intent so that a restart intent captured with next() can be replayed, as the dark
     * theme test does.
     */
    static SettingsFragment settings(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        shadowOf(getMainLooper()).idle();
        shadowOf(main).getNextStartedActivity();
        return (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static SettingsFragment settings() {
        return settings(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Setting", true));
    }

    static AppPrefs prefs() {
        return AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    static void click(SettingsFragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Idles after the click so posted work, such as dialogs and toasts, has run before the
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    static String text(SettingsFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    static Intent next(SettingsFragment fragment) {
        return shadowOf(fragment.getActivity()).getNextStartedActivity();
    }

    // Each toggle row flips its switch and saves at once; the bars save their level
    @Test public void rowsAndBarsSaveAtOnce() {
        SettingsFragment s = settings();
        // With fresh prefs these options start off, so one click on each row turns it on.
        click(s, R.id.lrVibrate);
        click(s, R.id.lrStopAlarm);
        click(s, R.id.lrSilenceAlarm);
        click(s, R.id.lrNotification);
        assertTrue(prefs().isVibrate() && s.vibrateSwitch.isChecked());
        assertTrue(prefs().isStopAlarm() && prefs().isSilenceAlarm());
        assertTrue(prefs().prefs.getBoolean("Notification", false));
        click(s, R.id.lrVibrate);
        assertFalse(prefs().isVibrate() || s.vibrateSwitch.isChecked());

        // With the low alarm off, the drop-down only shows a toast and leaves the bar collapsed.
        click(s, R.id.dropDown);
        assertEquals(s.getString(R.string.turn_on_low_alarm), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.lowSeekBarLayout.getVisibility());
        click(s, R.id.lrLowAlarm_Layout);
        assertTrue(prefs().isLowAlarmOn());
        click(s, R.id.dropDown);
        assertEquals(View.VISIBLE, s.lowSeekBarLayout.getVisibility());
        ((SeekBar) s.getView().findViewById(R.id.seek_low_level)).setProgress(25);
        assertEquals(25, prefs().getLowLevel());
        assertEquals("25%", text(s, R.id.low_level));
        // Turning the alarm off also collapses the level bar that was open.
        click(s, R.id.lrLowAlarm_Layout);
        assertFalse(prefs().isLowAlarmOn());
        assertEquals(View.GONE, s.lowSeekBarLayout.getVisibility());

        // Volume shows the raw step count, with no percent sign.
        s.volumeSeekBar.setProgress(3);
        assertEquals(3, prefs().prefs.getInt("Volume", 0));
        assertEquals("3", text(s, R.id.vol_Level));
    }

    // The ringtone row opens the alarm tone picker and saves the pick
    @Test public void ringtonePickIsSaved() {
        SettingsFragment s = settings();
        assertEquals(s.getString(R.string.default_ringtone), text(s, R.id.tvRingtone));
        click(s, R.id.ringtone_Layout);
        next(s); // the storage permission request, started after the picker
        Intent picker = next(s);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        assertEquals(RingtoneManager.TYPE_ALARM, picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Registers playable media info for the picked URI so the fake media player accepts it
        // when the fragment loads the tone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s.getActivity(), tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Delivers the result against the picker intent, so it reaches the handler for the request
        // that launched the picker.
        shadowOf(s.getActivity()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs().getRingtone());
        assertEquals(tone, s.ringtoneUri);
    }

    // Reset asks first, then clears the settings and restarts the screen
    @Test public void resetAsksThenClearsAndRestarts() {
        SettingsFragment s = settings();
        click(s, R.id.lrVibrate);
        click(s, R.id.lrResetSettings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must close the dialog and keep vibrate on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().isVibrate());
        click(s, R.id.lrResetSettings);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(prefs().isVibrate());
        assertTrue(s.getActivity().isFinishing());
        assertTrue(next(s).getBooleanExtra("Setting", false));
    }

    // The dark theme row saves the choice and restarts the screen in the dark theme
    @Test public void darkThemeRestartsDark() {
        SettingsFragment s = settings();
        click(s, R.id.lrDark_theme);
        assertTrue(prefs().isDarkTheme());
        assertTrue(s.getActivity().isFinishing());
        // Builds a new activity from the restart intent, as the system would after the finish.
        SettingsFragment dark = settings(next(s));
        TypedValue light = new TypedValue();
        // isLightTheme resolving to 0 means the new activity's theme is a dark one.
        dark.getActivity().getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
        assertTrue(dark.darkThemeSwitch.isChecked());
    }

    // The screen rows open their screens; summaries show what those screens saved
    @Test public void rowsOpenScreensAndShowSummaries() {
        // Times are stored as hours times 100 plus minutes, so 2230 and 700 are shown as 22:30 and
        // 07:00.
        prefs().editor.putInt("DndStart", 2230).putInt("DndStop", 700).putBoolean("TemperatureConvert", true)
                .putInt("RepeatValue", 4).commit();
        SettingsFragment s = settings();
        assertEquals("22:30 - 07:00", text(s, R.id.tvDNDDes));
        assertEquals(s.getResources().getColor(R.color.grey_500), ((TextView) s.getView().findViewById(R.id.tvDNDDes)).getCurrentTextColor());
        assertEquals(s.getString(R.string.fahrenheit), text(s, R.id.tvTemperature));
        assertEquals("4", text(s, R.id.tvAlarmRepeat));

        // These are parallel arrays: clicking rows[i] must start screens[i].
        int[] rows = {R.id.lrLanguage, R.id.repeat_Layout, R.id.dnd_Layout, R.id.temp_Layout};
        Class<?>[] screens = {LanguageActivity.class, RepeatActivity.class, DoNotDisturbActivity.class, TemperatureActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(s, rows[i]);
            assertEquals(screens[i].getName(), next(s).getComponent().getClassName());
        }
        click(s, R.id.purchase_Layout);
        // The purchase row opens no activity; instead it adds MainActivity's purchase dialog
        // fragment.
        assertTrue(((MainActivity) s.getActivity()).purchaseDialog.isAdded());
    }
}
