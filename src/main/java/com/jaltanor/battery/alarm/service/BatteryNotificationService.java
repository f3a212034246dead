/*
 * Keeps a persistent foreground notification with a custom layout showing a level icon, time left,
 * health and temperature. The notification is rebuilt on start and on every battery-changed
 * broadcast. The service also registers PowerConnection and a BatteryChangeReceiver for as long as
 * it runs, so charger plug events and battery low or okay changes reach them. Tapping the settings
 * area opens SettingsActivity, and tapping the main area opens MainActivity.
 */
package com.jaltanor.battery.alarm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.common.battery.format.BatteryUtils;
import c.f.a.a.charge.BatteryData;
import c.f.a.a.charge.BatteryMonitor;
import c.f.a.a.receiver.BatteryChangeReceiver;
import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.MainActivity;
import com.jaltanor.battery.alarm.activity.SettingsActivity;
import com.jaltanor.battery.alarm.receiver.AlarmReceiver;
import com.jaltanor.battery.alarm.receiver.PowerConnection;

public class BatteryNotificationService extends Service {

    public BatteryData batteryStatus;
    public long lastUpdateTime;
    public BatteryChangeReceiver batteryChangeReceiver = new BatteryChangeReceiver();
    public PowerConnection powerReceiver = new PowerConnection();
    public NotificationBatteryReceiver batteryReceiver = new NotificationBatteryReceiver();
    public BatteryMonitor batteryMonitor;

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // When the Notification preference is off, the service stops itself as the task is
        // removed. In every case the one-shot alarm is set again.
        if (!AppPrefs.getInstance(this).prefs.getBoolean("Notification", false))
        {
            stopService(new Intent(BatteryNotificationService.this, BatteryNotificationService.class));
        }
        try {
            new AlarmReceiver().scheduleAlarm(this);
        } catch (Exception e) {

        }

        super.onTaskRemoved(rootIntent);
    }

    public class NotificationBatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                BatteryNotificationService.this.updateNotification(intent);
            }
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Every receiver registered here is unregistered in onDestroy, so they live only as long as
     * the service.
     */
    public void onCreate() {
        BatteryUtils.init(getResources());
        batteryStatus = new BatteryData();
        batteryMonitor = new BatteryMonitor(this);

        this.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // One receiver object can take several filters, each call adds a registration, and a
        // single unregisterReceiver in onDestroy removes them all.
        registerReceiver(this.powerReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        registerReceiver(this.powerReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

        registerReceiver(this.batteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(this.batteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
        registerReceiver(this.batteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_OKAY));
        // This is a custom action string, so only broadcasts sent with exactly this action match
        // this filter.
        registerReceiver(this.batteryChangeReceiver, new IntentFilter("ACTION_MAX_BATTERY_NEED_UPDATE"));
    }

    public void onDestroy() {
        unregisterReceiver(this.batteryReceiver);
        unregisterReceiver(this.powerReceiver);
        unregisterReceiver(this.batteryChangeReceiver);
        stopForeground(true);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // onCreate has already run, so batteryStatus exists, and a null intent rebuilds from the
        // stored data.
        updateNotification(null);
        return START_STICKY;
    }

    public void updateNotification(Intent intent) {
        lastUpdateTime = System.currentTimeMillis();
        if (null != intent) {
            batteryStatus.update(intent);
        }
        // As in AlarmService, the data is updated first, then the monitor and then the estimate,
        // before any text is read.
        batteryMonitor.update(batteryStatus);
        batteryStatus.estimate.refresh();
        if (this.batteryStatus != null) {

            Intent openSetting = new Intent(this, SettingsActivity.class);
            PendingIntent openSettingPi = PendingIntent.getActivity(this, 0, openSetting, 0);

            Intent openApp = new Intent(this, MainActivity.class);
            // Both PendingIntents use request code 0 but target different activities, so they
            // remain distinct and do not overwrite each other.
            PendingIntent openAppPi = PendingIntent.getActivity(this, 0, openApp, 0);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = ""; //default channelid
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelId = "notification_service";  //Channel id
                NotificationChannel channel = new NotificationChannel(channelId, "Notification Service", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setShowBadge(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                // A null sound on the channel keeps updates silent from API 26. Lower versions
                // rely on setSound(null) below.
                channel.setSound(null, null);
                channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                nm.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            // small icon matching the current battery level
            builder.setSmallIcon(R.drawable.noti_0 + batteryStatus.level);
            builder.setTicker(null);
            // silent notification
            builder.setSound(null);
            builder.setOnlyAlertOnce(true);
            // setDefaults(0) turns off the default sound, vibration and lights for updates on
            // older versions.
            builder.setDefaults(0);

            RemoteViews customNotification = new RemoteViews(getPackageName(), R.layout.custom_notification);

            customNotification.setOnClickPendingIntent(R.id.rl_setting, openSettingPi);
            customNotification.setOnClickPendingIntent(R.id.fl_main, openAppPi);

            // Only the charging status selects the charging label; every other status shows the
            // time-left label.
            boolean charging = batteryStatus.status == BatteryManager.BATTERY_STATUS_CHARGING;

            customNotification.setTextViewText(R.id.tv_status, (charging ? getResources().getString(R.string.noti_battery_charging_timer_left) : getResources().getString(R.string.time_left)));

            BatteryData.Countdown countdown = batteryStatus.estimate.countdown;

            // Pads to two digits, e.g. 7 shows as 07 and 12 as 12; 100 or more is shown in full.
            customNotification.setTextViewText(R.id.tvHour, (countdown.hours < 10 ? "0" : "") + countdown.hours);  // hour

            customNotification.setTextViewText(R.id.tvMin, (countdown.minutes < 10 ? "0" : "") + countdown.minutes); // min

            // health indexes healthLabels directly, so it must be within that array's range.
            customNotification.setTextViewText(R.id.tvHealth, BatteryUtils.healthLabels[batteryStatus.health]);

            // The icon id is noti_0 plus the level, which requires the level drawables to have
            // consecutive ids from noti_0, e.g. level 42 gives noti_0 + 42.
            customNotification.setImageViewResource(R.id.level_icon, R.drawable.noti_0 + batteryStatus.level);  //  level_icon

            customNotification.setTextViewText(R.id.tvTemp, BatteryUtils.formatTemperature(batteryStatus.temperature, AppPrefs.getInstance(this).isTemperatureConvert()));

            builder.setContent(customNotification);

            // Id 10006 differs from AlarmService's 10005, so the two foreground notifications do
            // not replace each other.
            startForeground(10006, builder.build());
        }
    }
}
