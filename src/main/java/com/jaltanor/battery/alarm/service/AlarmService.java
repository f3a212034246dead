/*
 * Rings the alarm and keeps a foreground progress notification up while it does. onCreate saves
 * the current music volume and marks the alarm as received. It then sets the alarm volume, pauses
 * playing music, picks a ringtone, starts playback with a repeating AlarmRingTask and optional
 * vibration, and opens AlarmActivity. onStartCommand and each battery-changed broadcast rebuild
 * the notification from BatteryData. onDestroy restores the saved volume, stops sound and
 * vibration, resumes music and cancels the timer, while VolumeObserver lets a volume drop silence
 * the ringtone.
 */
package com.jaltanor.battery.alarm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.common.battery.format.BatteryUtils;
import c.f.a.a.charge.BatteryData;
import c.f.a.a.charge.BatteryMonitor;
import c.f.a.a.service.AlarmRingTask;
import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.AlarmActivity;
import com.jaltanor.battery.alarm.receiver.AlarmReceiver;

import java.util.Timer;

public class AlarmService extends Service {

    /**
     * Stays null when no ringtone resolves; in that case no sound, timer or vibration starts.
     */
    public Ringtone ringtone;
    public Vibrator vibrator;
    public BatteryData batteryStatus;
    public BatteryMonitor batteryMonitor;
    /**
     * Wall-clock time of the most recent notification rebuild.
     */
    public long lastUpdateTime;
    public AlarmBatteryReceiver batteryReceiver = new AlarmBatteryReceiver();
    /**
     * Set only when music was playing at creation; it tells onDestroy to send a play command.
     */
    public boolean musicWasPlaying = false;
    public VolumeObserver volumeObserver;
    /**
     * Created only when a ringtone exists, which is why onDestroy checks it for null.
     */
    public Timer timer;

    /**
     * Vibration pattern in ms: wait 1000, vibrate 1000, wait 1000. Passed with repeat index 0, it
     * loops from the start until cancelled.
     */
    public long[] pattern = {1000, 1000, 1000};
    public int repeatIndex = 1;
    public Notification notification;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification(null);
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        try {
            // Sets the one-shot AlarmReceiver alarm again when the app's task is swiped away.
            new AlarmReceiver().scheduleAlarm(this);
        } catch (Exception e) {

        }

        Log.e("4G Service", "task removed");

        super.onTaskRemoved(rootIntent);
    }

    /**
     * A null intent reuses the stored battery data, and a battery-changed intent updates it first.
     * The monitor and estimate are refreshed before any text is built, so buildTimeText reads the
     * current mode and countdown.
     */
    public void showNotification(Intent intent){
        lastUpdateTime = System.currentTimeMillis();
        if (null != intent) {
            batteryStatus.update(intent);
        }
        batteryMonitor.update(batteryStatus);
        batteryStatus.estimate.refresh();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Intent stopIntent = new Intent(AlarmService.this, AlarmActivity.class);
        // One PendingIntent serves the content tap and, on API 26 and later, the stop action; both
        // open AlarmActivity.
        PendingIntent stopPendingIntent = PendingIntent.getActivity(AlarmService.this, 0, stopIntent, 0);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = ""; //default channelid
        // Channels exist only from API 26; below that NotificationCompat ignores the empty channel
        // id. Creating a channel with an id that already exists does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "my_service_channelid";  //Channel id
            NotificationChannel channel = new NotificationChannel(channelId, "My Foreground Service", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder;
        // The two branches differ in priority (minimum here, maximum below). Only this branch sets
        // the ticker and the stop action, and only the other sets the status category.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, channelId);
            builder.setOngoing(false);
            // The progress maximum is 100, so the level serves directly as the fill, e.g. level 73
            // fills the bar to 73 of 100.
            builder.setProgress(100, this.batteryStatus.level, false);
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setContentText(buildTimeText());
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(this.batteryStatus.level + "% Charged, " + buildTimeText());
            builder.setStyle(bigTextStyle);
            builder.setSmallIcon(R.drawable.ic_noti);
            builder.setTicker(this.batteryStatus.level + "% Charged");
            builder.setContentInfo(this.batteryStatus.level + "%");
            builder.setOnlyAlertOnce(true);
            builder.setWhen(0);
            builder.setShowWhen(true);
            builder.setAutoCancel(false);
            builder.setContentIntent(stopPendingIntent);
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, 128, 128, false));
            builder.addAction(R.drawable.ic_launcher, getResources().getString(R.string.stop), stopPendingIntent);
        } else {
            builder = new NotificationCompat.Builder(this, channelId);
            builder.setOngoing(false);
            builder.setProgress(100, this.batteryStatus.level, false);
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setContentText(buildTimeText());
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(batteryStatus.level + "% Charged, " + buildTimeText());
            builder.setStyle(bigTextStyle);
            builder.setSmallIcon(R.drawable.ic_noti);
            builder.setContentInfo(batteryStatus.level + "%");
            builder.setOnlyAlertOnce(true);
            builder.setWhen(0);
            builder.setShowWhen(true);
            builder.setAutoCancel(false);
            builder.setCategory(NotificationCompat.CATEGORY_STATUS);
            builder.setContentIntent(stopPendingIntent);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setLargeIcon(Bitmap.createScaledBitmap(bitmap, 128, 128, false));
        }

        notification = builder.build();
        // A fixed id makes each rebuild replace the same notification rather than post a new one.
        startForeground(10005, notification);
    }

    @Override
    public void onCreate() {
        // BatteryUtils labels need resources loaded before any notification text is built.
        BatteryUtils.init(getResources());
        batteryStatus = new BatteryData();
        batteryMonitor = new BatteryMonitor(AlarmService.this);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state soon after
        // and triggers a notification rebuild.
        this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        Log.e("AlarmService", "run...");

        // remember the volume so it can be restored in onDestroy
        AppPrefs appPrefs = AppPrefs.getInstance(AlarmService.this);
        int currentVolume = ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
        appPrefs.editor.putInt("CurrentVolume", currentVolume);
        // commit writes synchronously, so the saved volume is stored before the volume is changed
        // below.
        appPrefs.editor.commit();
        // This flag keeps AlarmReceiver from starting another alarm until PowerConnection clears
        // it on unplug.
        AppPrefs.getInstance(AlarmService.this).setAlarmReceived(true);

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // getVolume receives the stream maximum and returns the index that is applied to the music
        // stream.
        int volume = AppPrefs.getInstance(this).getVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // Observed from the alarm volume on, so the service's own change is no drop.
        volumeObserver = new VolumeObserver(AlarmService.this, new Handler());
        // Observing all of Settings.System with descendants means onChange may fire for unrelated
        // settings, so VolumeObserver reads the actual volume each time.
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        if (audioManager.isMusicActive()) {
            // A music-service command broadcast with command pause asks a listening player to
            // pause, and the flag tells onDestroy to send play later.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            musicWasPlaying = true;
            sendBroadcast(i);
        }

        // The literal string "null" marks that no ringtone is saved. The system alarm default is
        // then used, or the bundled raw resource when there is no default.
        if (AppPrefs.getInstance(this).getRingtone().equals("null")) {
            Uri defaultRingtUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
            if (defaultRingtUri != null) {
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), defaultRingtUri);
            } else {
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName()
                                + "/" + R.raw.default_ringtone));
            }
        } else {
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse(AppPrefs.getInstance(this).getRingtone()));
        }

        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        if (this.ringtone != null) {
            ringtone.play();

            timer = new Timer();
            // The task first runs after 1000 ms and then every 1000 ms on the timer's own thread.
            timer.scheduleAtFixedRate(new AlarmRingTask(this), 1000, 1000);

            if (AppPrefs.getInstance(this).isVibrate()) {
                this.vibrator.vibrate(this.pattern, 0);
            }
        }
        Intent stopIntent = new Intent(this, AlarmActivity.class);
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        stopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(stopIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops battery broadcasts from rebuilding the notification after
        // stopForeground removes it.
        unregisterReceiver(batteryReceiver);
        stopForeground(true);

        getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);

        // Restores the volume saved in onCreate, with 0 as the fallback if none was stored.
        int volume = AppPrefs.getInstance(this).prefs.getInt("CurrentVolume", 0);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        if (this.ringtone != null) {
            this.ringtone.stop();
        }
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }

        if (musicWasPlaying) {
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "play");
            sendBroadcast(i);
        }
        if (null != this.timer) {
            this.timer.cancel();
        }
    }

    /**
     * An inner class, so each battery-changed intent can rebuild the owning service's
     * notification.
     */
    public class AlarmBatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                AlarmService.this.showNotification(intent);
            }
        }
    }

    /**
     * Mode 0 gives the status label for batteryStatus.status. Any other mode gives the countdown:
     * hours and minutes when hours > 0, otherwise minutes alone, followed by the until-charged
     * string for mode 2 or the until-drained string otherwise. Below level 100 the approx string
     * is put in front. For example, mode 2, hours 0, minutes 45 and level 80 give approx, a space,
     * formatMinutes(45), a space and the until-charged string.
     */
    public final String buildTimeText() {
        String s;
        if (this.batteryStatus.estimate.mode == 0) {
            s = BatteryUtils.statusLabels[this.batteryStatus.status];
        } else {
            BatteryData.Countdown countdown = this.batteryStatus.estimate.countdown;
            String timeText = countdown.hours > 0
                    ? BatteryUtils.formatHoursMinutes(countdown.hours, countdown.minutes)
                    : BatteryUtils.formatMinutes(countdown.minutes);
            String untilText;
            StringBuilder builder = new StringBuilder().append(timeText).append(" ");
            if (this.batteryStatus.estimate.mode == 2) {
                untilText = getResources().getString(R.string.notification_until_charged);
            } else {
                untilText = getResources().getString(R.string.notification_until_drained);
            }
            s = builder.append(untilText).toString();
        }
        if (this.batteryStatus.level == 100) {
            return s;
        }
        return getString(R.string.approx) + " " + s;
    }

    /**
     * Keeps the last music volume it saw and compares each new reading against it.
     */
    public class VolumeObserver extends ContentObserver {
        public Context context;
        public int lastVolume;

        public VolumeObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
            // The starting value is the volume at construction, which is the alarm volume onCreate
            // has just set.
            lastVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            int streamVolume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            // delta is positive when the volume went down, e.g. from 10 to 7 gives 3.
            int delta = lastVolume - streamVolume;

            // lowering the volume silences the alarm if enabled
            if (delta > 0) {
                if (AppPrefs.getInstance(context).isSilenceAlarm() && ringtone != null) {
                    ringtone.stop();
                }
            } else if (delta >= 0) {
                return;
            }
            // Recording the value after a drop or a rise means the next change is measured from
            // here.
            lastVolume = streamVolume;
        }
    }
}
