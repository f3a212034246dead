/*
 * Starts the app's services, the power job and the charger worker through Robolectric, then checks
 * what they post, start, stop, play and store. Battery state comes from sticky broadcasts built
 * with ChargeAlarmPipelineTest's helpers. Preferences are written before a service is built, so
 * they are already in place when it reads them. Starts are read by draining Robolectric's queue,
 * so each check sees only starts since the last drain. Sound is checked through Robolectric's
 * media player, which is given the default tone and its length first.
 */
package com.jaltanor.battery.alarm.service;

import static com.jaltanor.battery.alarm.receiver.ChargeAlarmPipelineTest.battery;
import static com.jaltanor.battery.alarm.receiver.ChargeAlarmPipelineTest.started;
import static com.jaltanor.battery.alarm.receiver.ChargeAlarmPipelineTest.sticky;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.View;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.jaltanor.battery.alarm.ChargerListener;
import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.AlarmActivity;
import com.jaltanor.battery.alarm.activity.LowAlarmActivity;
import com.jaltanor.battery.alarm.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.alarm.prefs.AppPrefs;
import c.f.a.a.service.AlarmRingTask;
import c.f.a.a.service.BatteryMonitorService;

/** The services, the job and the worker, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmServicesTest {
    final Application app = RuntimeEnvironment.getApplication();
    final AppPrefs prefs = AppPrefs.getInstance(app);
    final int charging = BatteryManager.BATTERY_STATUS_CHARGING;
    final int ac = BatteryManager.BATTERY_PLUGGED_AC;

    /**
     * Joins big text and plain text with " | " so one pattern can check both. A missing extra
     * shows as "null".
     */
    static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /**
     * Posts a sticky AC state at the given level and status, then creates and starts the tracker
     * with start id 1. It then idles and drains the start queue, so callers see only later starts.
     */
    ServiceController<BatteryTrackingService> tracker(int level, int status) {
        sticky(app, battery(level, status, ac));
        ServiceController<BatteryTrackingService> c = Robolectric.buildService(BatteryTrackingService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        started(app);
        return c;
    }

    @Test
    public void trackerPostsLevelAndEstimateThenHandsOverAtAlarmLevel() {
        prefs.editor.putInt("AlarmLevel", 80).commit();
        // Starts one step below AlarmLevel 80. The notification pattern accepts 36 or 37 minutes
        // rather than one exact value.
        ServiceController<BatteryTrackingService> c = tracker(79, charging);
        // AC at 79%: 21 steps of 1.8 minutes left.
        assertTrue(text(shadowOf(c.get()).getLastForegroundNotification()),
                text(shadowOf(c.get()).getLastForegroundNotification()).matches("79% Charged, Approx\\. 3[67] min until charged.*"));
        assertTrue(started(app).isEmpty());
        // Reaching 80 starts AlarmService, and the tracker stops itself.
        sticky(app, battery(80, charging, ac));
        assertEquals(List.of(AlarmService.class.getName()), started(app));
        assertEquals(BatteryTrackingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void whenFullyChargedWaitsForExactly100() {
        prefs.editor.putInt("AlarmLevel", 80).putBoolean("WhenFullyCharged", true).commit();
        tracker(98, charging);
        sticky(app, battery(99, charging, ac));
        // At 99, above AlarmLevel 80, nothing starts, because WhenFullyCharged waits for 100 with
        // status full.
        assertTrue(started(app).isEmpty());
        sticky(app, battery(100, BatteryManager.BATTERY_STATUS_FULL, ac));
        assertEquals(List.of(AlarmService.class.getName()), started(app));
    }

    /**
     * Stores minutes since midnight as HHMM integers. For example, 1380 becomes 2300 (23:00) and
     * 75 becomes 115 (01:15).
     */
    void dnd(boolean on, int start, int stop) {
        prefs.editor.putBoolean("Dnd", on).putInt("DndStart", start / 60 * 100 + start % 60)
                .putInt("DndStop", stop / 60 * 100 + stop % 60).commit();
    }

    @Test
    public void trackerStaysQuietInsideDoNotDisturbWindowAlsoAcrossMidnight() {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        prefs.editor.putInt("AlarmLevel", 50).commit();
        // The window runs from one hour ago to one hour ahead, wrapped into 0 to 1439. At 10:00
        // (600) it is 540 to 660, that is 09:00 to 11:00; near midnight the modulo puts start
        // after stop.
        dnd(true, (minute + 1380) % 1440, (minute + 60) % 1440);
        tracker(60, charging);
        sticky(app, battery(61, charging, ac));
        // Inside the window, rising past AlarmLevel 50 starts nothing.
        assertTrue(started(app).isEmpty());
        // A window whose start is after its stop runs over midnight: 23:00-now+2 or now-2-01:00.
        if (minute < 720) dnd(true, 1380, minute + 2); else dnd(true, minute - 2, 60);
        sticky(app, battery(62, charging, ac));
        assertTrue(started(app).isEmpty());
        // With Dnd off, the same window no longer blocks, so 63 starts the alarm.
        dnd(false, (minute + 1380) % 1440, (minute + 60) % 1440);
        sticky(app, battery(63, charging, ac));
        assertEquals(List.of(AlarmService.class.getName()), started(app));
    }

    @Test
    public void trackerRecordsChargeStatisticsWhenStopped() {
        // Plugged in one hour ago at 35%.
        prefs.editor.putLong("LevelIn", 35).putLong("TimeIn", System.currentTimeMillis() - 3600000)
                .putBoolean("power_Connected", true).commit();
        ServiceController<BatteryTrackingService> c = tracker(100, BatteryManager.BATTERY_STATUS_FULL);
        // Destroying the tracker at 100% records the charge. ChargeQuantity is 100 - 35 = 65, one
        // more full charge is counted, TimeCharge is at least the hour since TimeIn, and
        // power_Connected is cleared.
        c.destroy();
        assertEquals(65, prefs.prefs.getLong("ChargeQuantity", 0));
        assertEquals(1, prefs.getChargeOver());
        assertTrue(prefs.prefs.getLong("TimeCharge", 0) >= 3600000);
        assertFalse(prefs.prefs.getBoolean("power_Connected", true));
    }

    /** The bundled default tone, as a one-second sound for Robolectric's media player; ring volume on. */
    void defaultTone() {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // MediaInfo(1000, 0) gives the tone a one-second length and no preparation delay. A
        // started tone therefore completes once the looper advances past one second.
        Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.default_ringtone);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void alarmServiceSetsVolumeRingsRepeatsAndRestores() {
        defaultTone();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Music starts at 2, so the restore on destroy can be told apart from the stored Volume 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        prefs.editor.putInt("Volume", 5).putInt("RepeatValue", 2).putBoolean("Vibrate", true).commit();
        sticky(app, battery(100, BatteryManager.BATTERY_STATUS_FULL, ac));
        ServiceController<AlarmService> c = Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        AlarmService service = c.get();
        // Creating and starting the service raises the music stream to the stored Volume.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(prefs.isAlarmReceived());
        assertEquals(AlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(service.ringtone.isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Played once at start; a finished tone plays again until the repeat value is reached. The
        // service's one-second timer is stopped so the test runs its task step by step.
        service.timer.cancel();
        // With RepeatValue 2, the first run sets repeatIndex to 1. After two seconds the
        // one-second tone has ended, so the second run replays it and sets 2. After two more
        // seconds the third run finds the limit reached and stops tone and vibration.
        AlarmRingTask task = new AlarmRingTask(service);
        task.run();
        assertEquals(1, service.repeatIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        task.run();
        assertTrue(service.ringtone.isPlaying());
        assertEquals(2, service.repeatIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        task.run();
        assertFalse(service.ringtone.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());

        // Destroying the service puts the music volume back to 2, its value before the start.
        c.destroy();
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void lowAlarmServiceRingsAndOpensLowAlarmScreen() {
        defaultTone();
        // Discharging at 12% gives the notification text "12% remaining".
        sticky(app, battery(12, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        ServiceController<LowAlarmService> c = Robolectric.buildService(LowAlarmService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LowAlarmActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().ringtone.isPlaying());
        Notification n = shadowOf(c.get()).getLastForegroundNotification();
        assertEquals("12% remaining", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Destroy stops the low-alarm tone.
        c.destroy();
        assertFalse(c.get().ringtone.isPlaying());
    }

    /** The system's note that a volume setting changed, as after each setStreamVolume. */
    void volumeChanged() {
        // Observers of the system settings URI are notified, and they run when the looper idles.
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlyTheUsersVolumeDropSilencesEitherAlarmAlsoWithoutTone() {
        defaultTone();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With SilenceAlarm on, a user lowering the music volume stops the tone.
        prefs.editor.putInt("Volume", 5).putBoolean("SilenceAlarm", true).commit();
        // Music is reset to 8 before each creation, so both services start from the same level
        // above Volume 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        AlarmService alarm = Robolectric.buildService(AlarmService.class).create().get();
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        LowAlarmService low = Robolectric.buildService(LowAlarmService.class).create().get();
        // The services' own change from 8 to 5 is no drop.
        volumeChanged();
        assertTrue(alarm.ringtone.isPlaying());
        assertTrue(low.ringtone.isPlaying());
        // Lowering to 3, below the Volume 5 the services set, counts as the user's drop and
        // silences both.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        volumeChanged();
        assertFalse(alarm.ringtone.isPlaying());
        assertFalse(low.ringtone.isPlaying());

        // A chosen tone that cannot be loaded leaves no ringtone; a drop then stops nothing.
        prefs.editor.putString("Ringtone", "content://media/none/1").commit();
        alarm = Robolectric.buildService(AlarmService.class).create().get();
        low = Robolectric.buildService(LowAlarmService.class).create().get();
        assertNull(alarm.ringtone);
        assertNull(low.ringtone);
        // No assertion follows. The check is that a drop with no ringtone throws nothing.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        volumeChanged();
    }

    @Test
    public void batteryNotificationShowsLevelIconHealthTemperatureAndOpensSettings() {
        // With TemperatureConvert, 315 tenths, or 31.5 °C, shows as 31.5 × 9 / 5 + 32 = 88.7 °F.
        prefs.editor.putBoolean("TemperatureConvert", true).commit();
        sticky(app, battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        ServiceController<BatteryNotificationService> c = Robolectric.buildService(BatteryNotificationService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(c.get()).getLastForegroundNotification();
        // The small icon is the drawable for the exact level, noti_57 at 57%.
        assertEquals(R.drawable.noti_57, n.getSmallIcon().getResId());
        // Inflates the remote views into a real view, so their texts and click handlers can be
        // checked.
        View view = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Good", ((TextView) view.findViewById(R.id.tvHealth)).getText().toString());
        assertEquals("88.7 °F", ((TextView) view.findViewById(R.id.tvTemp)).getText().toString());
        // Discharging shows the time-left label in the status field.
        assertEquals(app.getString(R.string.time_left), ((TextView) view.findViewById(R.id.tv_status)).getText().toString());
        view.findViewById(R.id.rl_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dispatcherJobStartsTrackingAndFinishes() throws Exception {
        prefs.editor.putBoolean("AlarmOn", true).commit();
        sticky(app, battery(40, charging, ac));
        started(app);
        // Runs the job's background task at once on this thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // receiversRegistered is static, so it is cleared here to make this job register as on a
        // first run.
        PowerDispatcher.receiversRegistered = false;
        PowerDispatcher job = Robolectric.buildService(PowerDispatcher.class).create().get();
        // Under the JobService contract, true means the work goes on after this call. The shadow
        // then shows that jobFinished was called.
        assertTrue(job.onStartJob(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(BatteryTrackingService.class.getName()), started(app));
        assertTrue(shadowOf(job).getIsJobFinished());
        // A rescheduled run, by a new service instance, leaves one receiver per broadcast.
        int receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_CONNECTED)).size();
        Robolectric.buildService(PowerDispatcher.class).create().get().onStartJob(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(receivers, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_CONNECTED)).size());
    }

    @Test
    public void receiverServicesReleaseTheReceiversTheyRegistered() {
        // Creating each service registers its power receiver.
        ServiceController<BatteryMonitorService> monitor = Robolectric.buildService(BatteryMonitorService.class).create();
        ServiceController<DispatcherService> dispatcher = Robolectric.buildService(DispatcherService.class).create();
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(receivers.contains(monitor.get().powerReceiver));
        assertTrue(receivers.contains(dispatcher.get().powerConnectionReceiver));
        // Destroying them must unregister the very receiver instances they registered.
        monitor.destroy();
        dispatcher.destroy();
        receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(receivers.contains(monitor.get().powerReceiver));
        assertFalse(receivers.contains(dispatcher.get().powerConnectionReceiver));
    }

    @Test
    public void chargerWorkStartsTrackingAndCancelsItself() throws Exception {
        prefs.editor.putBoolean("AlarmOn", true).commit();
        sticky(app, battery(40, charging, ac));
        started(app);
        WorkManager work = WorkManager.getInstance(app);
        // Unique work named ChargerListener must already exist. Its first entry supplies the id
        // the worker is built with.
        WorkInfo info = work.getWorkInfosForUniqueWork("ChargerListener").get().get(0);
        // Builds worker parameters by hand with empty input and a direct executor, so doWork runs
        // on this thread.
        WorkerParameters params = new WorkerParameters(info.getId(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, WorkerFactory.getDefaultWorkerFactory(), null, null);
        new ChargerListener(app, params).doWork();
        assertEquals(List.of(BatteryTrackingService.class.getName()), started(app));
        // Cancellation completes asynchronously, so this polls up to 100 times at 50 ms, five
        // seconds in all.
        for (int i = 0; i < 100 && work.getWorkInfoById(info.getId()).get().getState() != WorkInfo.State.CANCELLED; i++) {
            Thread.sleep(50);
        }
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfoById(info.getId()).get().getState());
    }
}
