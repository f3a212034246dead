/*
 * Sounds, vibrates and shows a low-battery alert while running, and puts the phone's audio state
 * back when destroyed. onCreate saves the current music volume and raises it to the configured
 * alarm volume. It also pauses playing music, starts the ringtone with a LowAlarmRingTask timer
 * and optional vibration, and opens LowAlarmActivity. startForegroundAlert posts notification
 * 10005 with the current level, once from onStartCommand and again on each ACTION_BATTERY_CHANGED
 * through BatteryReceiver. VolumeObserver stops the ringtone when the music volume is lowered and
 * silencing is enabled. onDestroy reverses the volume, ringtone, vibration, music pause and timer.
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
import app.alarm.prefs.AppPrefs;
import c.f.a.a.service.LowAlarmRingTask;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.LowAlarmActivity;
import com.jaltanor.battery.alarm.receiver.AlarmReceiver;

import java.util.Timer;

public class LowAlarmService extends Service {


    public Notification notification;

    /**
     * Only ACTION_BATTERY_CHANGED refreshes the alert; any other action is ignored.
     */
    public class BatteryReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent batIntent) {

            if(batIntent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {

                LowAlarmService.this.startForegroundAlert(batIntent);
            } else {
                return;
            }
        }
    }

    /**
     * A null intent keeps the previous batteryInfo. lastUpdateTime is reset on every refresh, not
     * only on the first one.
     */
    public void startForegroundAlert(Intent batIntent) {
        lastUpdateTime = System.currentTimeMillis();
        if(batIntent != null) {
            batteryInfo.update(batIntent);
        }
        batteryMonitor.update(batteryInfo);
        batteryInfo.estimate.refresh();
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // The content tap and the Stop action share this one PendingIntent, so both open
        // LowAlarmActivity.
        Intent alarmScreenIntent = new Intent(this, LowAlarmActivity.class);
        PendingIntent alarmScreenPendingIntent = PendingIntent.getActivity(this, 0,
                alarmScreenIntent, 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Empty before O, where NotificationCompat ignores the channel id.
        String channelId="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createChannel(notificationManager);
        }
        NotificationCompat.Builder builderServiceAlert = new NotificationCompat.Builder(LowAlarmService.this, channelId);
        // Text is the level followed by the remaining string. setOnlyAlertOnce keeps level
        // refreshes from alerting again.
        Notification notification1 = builderServiceAlert
                .setOngoing(false)
                .setContentTitle(getResources().getString(R.string.battery_low_alert))
                .setContentText(batteryInfo.level+"% " + getResources().getString(R.string.remaining))
                .setSmallIcon(R.drawable.ic_baseline_battery_alert)

                .setOnlyAlertOnce(true)
                .setWhen(0)
                .setShowWhen(true)
                .setAutoCancel(false)
                .setContentIntent(alarmScreenPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .addAction(R.drawable.ic_launcher, getResources().getString(R.string.stop), alarmScreenPendingIntent).build();
        this.notification =notification1;
        // Uses the same id 10005 as BatteryTrackingService, so each refresh replaces the alert
        // shown.
        startForeground(10005, notification1);
    }
    public long lastUpdateTime;

    public BatteryReceiver batteryReceiver = new BatteryReceiver();

    public BatteryData batteryInfo;
    public BatteryMonitor batteryMonitor;
    /**
     * Set only when music was playing at start, so that onDestroy sends the play command.
     */
    public boolean resumeMusic = false;
    /**
     * Times in ms: wait 1000, vibrate 1000, wait 1000. vibrate(pattern, 0) loops it from the start
     * until cancel.
     */
    public long[] pattern = {1000, 1000, 1000};
    public int repeatIndex=1;
    public VolumeObserver volumeObserver;
    public Vibrator vibrator;
    public Ringtone ringtone;
    /**
     * Created only when a ringtone was found, which is why onDestroy checks it for null.
     */
    public Timer timer;
    public LowAlarmService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        BatteryUtils.init(getResources());
        batteryInfo = new BatteryData();
        batteryMonitor = new BatteryMonitor(LowAlarmService.this);

        registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        Log.e("AlarmService", "run...");
        // Must be saved before the volume changes below, because onDestroy restores the stream
        // from this key.
        AppPrefs volumePrefs = AppPrefs.getInstance(LowAlarmService.this);
        volumePrefs.editor.putInt("CurrentVolume", ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        volumePrefs.editor.commit();

        AppPrefs.getInstance(LowAlarmService.this).setAlarmReceived(true);
        int maxVolume = ((AudioManager) getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // getVolume receives the stream's maximum and returns the level to set.
        int setVolume = AppPrefs.getInstance(LowAlarmService.this).getVolume(maxVolume);
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, setVolume, 0);
        // Observed from the alarm volume on, so the service's own change is no drop.
        volumeObserver = new VolumeObserver(this, new Handler());
        // With notifyForDescendants set on Settings.System.CONTENT_URI, many unrelated setting
        // changes reach onChange, which filters them by comparing the music volume.
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                volumeObserver);
        // Pausing is done by broadcast; resumeMusic records that onDestroy should send play.
        if ( am.isMusicActive() ) {
            resumeMusic = true;
            Intent musicIntent = new Intent("com.android.music.musicservicecommand");
            musicIntent.putExtra("command", "pause");
            sendBroadcast(musicIntent);
        }

            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The stored string null means no custom ringtone. The code then uses the default
            // alarm sound, or the bundled default_ringtone when no default is set.
            if (AppPrefs.getInstance(LowAlarmService.this).getRingtone().equals("null")) {

                Uri alarmFile = RingtoneManager.getActualDefaultRingtoneUri(LowAlarmService.this, RingtoneManager.TYPE_ALARM);
                if (alarmFile != null) {
                    ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmFile);

                } else {
                    ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                            + getPackageName() + "/" + R.raw.default_ringtone));
                }
            } else {
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), Uri.parse(AppPrefs.getInstance(LowAlarmService.this).getRingtone()));
            }

            if (ringtone != null) {

                ringtone.play();

                timer = new Timer();
                // Runs every second, starting one second after the ringtone begins.
                timer.scheduleAtFixedRate(new LowAlarmRingTask(LowAlarmService.this),1000,1000);


            // This sits inside the ringtone branch, so without a playable ringtone there is
            // neither sound nor vibration.
            if (AppPrefs.getInstance(LowAlarmService.this).isVibrate()) {
                vibrator.vibrate(pattern, 0);
            }
            }

        Intent alarmScreenIntent = new Intent(LowAlarmService.this, LowAlarmActivity.class);
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        alarmScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(alarmScreenIntent);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        stopForeground(true);
        getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        // Falls back to volume 0 if CurrentVolume was never written.
        int backVolume= AppPrefs.getInstance(LowAlarmService.this).prefs.getInt("CurrentVolume",0);
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, backVolume, 0);
        if (ringtone != null) {

            ringtone.stop();
        }

        if (vibrator != null) {
            vibrator.cancel();
        }


        if (resumeMusic) {
            Intent musicIntent = new Intent("com.android.music.musicservicecommand");
            musicIntent.putExtra("command", "play");
            sendBroadcast(musicIntent);
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Posts the alert from the existing batteryInfo. START_STICKY asks the system to recreate
        // the service if it is killed.
        startForegroundAlert(null);

        return START_STICKY;
    }

    private String createChannel(NotificationManager notificationManager){
        String channelName = "My Foreground Service";
        String channelId= "my_service_channelid";

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setShowBadge(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(notificationChannel);
        return channelId;
    }
    /**
     * Compares each new music volume with the last one seen and treats a drop as a request to
     * silence the alarm.
     */
    public class VolumeObserver extends ContentObserver {
        public int lastVolume;
        public Context context;
        public VolumeObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;

            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            lastVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // A positive delta means the volume went down. For example, last 12 and current 9 give
            // 3, which stops the ringtone when isSilenceAlarm is on.
            int delta=lastVolume-currentVolume;



            if (delta > 0) {

                if(AppPrefs.getInstance(context).isSilenceAlarm() && LowAlarmService.this.ringtone != null){
                    LowAlarmService.this.ringtone.stop();
                }

            }
            else if (delta < 0) {

                //Increase volume
            }
            else{
                // No volume change, for instance when another setting changed, so lastVolume is
                // left as it is.
                return;
            }
            lastVolume=currentVolume;}
    }

    /**
     * When the app's task is removed, AlarmReceiver schedules an alarm. Any exception from
     * scheduling is caught and ignored, so the callback still finishes.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        try {
            new AlarmReceiver().scheduleAlarm(this);

        }catch (Exception e){

        }
        Log.e("4G Service", "task removed");
        super.onTaskRemoved(rootIntent);
    }
}
