/*
 * Keeps a foreground notification up to date with the battery level, a charge or drain estimate
 * and the do-not-disturb notice, and starts AlarmService once the charge target is reached.
 * onCreate prepares BatteryUtils, BatteryData and BatteryMonitor and registers three receivers.
 * onStartCommand and every ACTION_BATTERY_CHANGED broadcast go through showNotification, which
 * refreshes batteryInfo and reposts notification 10005 through startForeground. After each refresh
 * ChargeReceiver checks the alarm threshold; when it is met, it clears isActive, stops this
 * service and starts AlarmService. onDestroy unregisters the receivers and writes the session's
 * charge statistics into AppPrefs.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.common.battery.alarm.device.state.util.DeviceUtils;
import app.common.battery.format.BatteryUtils;

import c.f.a.a.charge.BatteryData;
import c.f.a.a.charge.BatteryMonitor;
import app.alarm.prefs.AppPrefs;
import c.f.a.a.receiver.BatteryChangeReceiver;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.DoNotDisturbActivity;
import com.jaltanor.battery.alarm.activity.ExitActivity;
import com.jaltanor.battery.alarm.activity.MainActivity;
import com.jaltanor.battery.alarm.receiver.PowerConnection;

import java.text.SimpleDateFormat;

public class BatteryTrackingService  extends Service {

    public Notification notification;
    /**
     * Registered in onCreate for battery changed, low and okay broadcasts and for the app's own
     * ACTION_MAX_BATTERY_NEED_UPDATE action, and released in onDestroy.
     */
    public BatteryChangeReceiver batteryLevelReceiver = new BatteryChangeReceiver();
    /**
     * Set at the end of onCreate and cleared just before this service stops itself for the alarm,
     * so ChargeReceiver ignores the threshold while it is false.
     */
    public boolean isActive = false;
    /**
     * Registered for power connected and power disconnected broadcasts.
     */
    public PowerConnection powerReceiver = new PowerConnection();
    /**
     * Refreshes the notification and runs the alarm check on each battery change.
     */
    public ChargeReceiver chargeReceiver = new ChargeReceiver();

    /**
     * intent is either the ACTION_BATTERY_CHANGED broadcast or null when called from
     * onStartCommand. With null, batteryInfo keeps its last values and only the monitor and the
     * estimate are recomputed. The layout depends on whether the device is charging and on the
     * platform version. While charging, a tap opens MainActivity and an action opens ExitActivity;
     * otherwise both lead to DoNotDisturbActivity and the text adds the do-not-disturb notice.
     */
    public void showNotification(Intent intent) {
        Intent notificationIntent;
        lastUpdateTime = System.currentTimeMillis();
        if(intent != null) {
            batteryInfo.update(intent);
        }
        // These steps run before any text is built, so getChargeText and the progress bar show the
        // values from this refresh.
        batteryMonitor.update(batteryInfo);
        batteryInfo.estimate.refresh();

        if(DeviceUtils.isCharging(BatteryTrackingService.this)){

                // Decoded again on every refresh and scaled to 128 by 128 for the large icon.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                Intent exitIntent = new Intent(this, ExitActivity.class);

                // Both PendingIntents use request code 0 and are told apart only by their target
                // activity.
                PendingIntent exit = PendingIntent.getActivity(this, 0,
                        exitIntent, 0);
                notificationIntent = new Intent(this, MainActivity.class);
                PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Stays empty before Android O, where NotificationCompat ignores the channel id.
                String channelId="";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and later a channel must exist before posting, so createChannel runs on
                    // every refresh with the same fixed id.
                    channelId = createChannel(notificationManager);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later the notification uses minimum priority and carries a ticker and a
                // cancel action that leads to ExitActivity.
                NotificationCompat.Builder builderService = new NotificationCompat.Builder(this, channelId);
                // setProgress draws the level out of 100. setOnlyAlertOnce keeps repeated
                // refreshes from sounding or vibrating again.
                Notification notification=builderService
                        .setOngoing(false)
                        .setProgress(100, batteryInfo.level, false)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getChargeText())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(batteryInfo.level+"% Charged, " + getChargeText()))
                        .setSmallIcon(R.drawable.ic_noti)
                        .setTicker(batteryInfo.level + "% Charged")
                        .setContentInfo(batteryInfo.level + "%")
                        .setOnlyAlertOnce(true)
                        .setWhen(0)
                        .setShowWhen(true)
                        .setAutoCancel(false)
                        .setCategory(NotificationCompat.CATEGORY_STATUS)
                        .setContentIntent(contentPendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .addAction(R.drawable.ic_launcher, getResources().getString(R.string.cancel), exit).build();

                this.notification = notification;
                  // Reusing id 10005 replaces the notification already shown, so each broadcast
                  // updates it in place rather than stacking new ones.
                  startForeground(10005,
                        notification);
                } else {
                    // Before O there is no channel, so PRIORITY_MAX sets how prominent it is. This
                    // variant has no ticker and no action button.
                    NotificationCompat.Builder builderService = new NotificationCompat.Builder(this, channelId);
                    Notification notification = builderService
                            .setOngoing(false)
                            .setProgress(100, batteryInfo.level, false)
                            .setContentTitle(getResources().getString(R.string.app_name))
                            .setContentText(getChargeText())
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(batteryInfo.level + "% Charged, " + getChargeText()))
                            .setSmallIcon(R.drawable.ic_noti)
                            .setContentInfo(batteryInfo.level + "%")
                            .setOnlyAlertOnce(true)
                            .setWhen(0)
                            .setShowWhen(true)
                            .setAutoCancel(false)
                            .setCategory(NotificationCompat.CATEGORY_STATUS)
                            .setContentIntent(contentPendingIntent)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                            .build();
                    this.notification=notification;

                    startForeground(10005,
                            notification);
                }
        }
        else
        {

            Bitmap icon =
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

            // Not charging: dnd and notificationIntent target the same activity with request code
            // 0, so both resolve to one PendingIntent.
            Intent dnd = new Intent(this, DoNotDisturbActivity.class);

            PendingIntent exit = PendingIntent.getActivity(this, 0,
                    dnd, 0);
            notificationIntent = new Intent(this, DoNotDisturbActivity.class);
            PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId="";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelId = createChannel(notificationManager);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builderService = new NotificationCompat.Builder(this, channelId);
            // Same layout as the charging case, except that the dnd_enabled notice is appended to
            // the expanded text and the action is dnd_turn_off.
            Notification notification = builderService
                    .setOngoing(false)
                    .setProgress(100, batteryInfo.level, false)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getChargeText())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(batteryInfo.level + "% Charged, " + getChargeText() +". "+ getResources().getString(R.string.dnd_enabled  )))
                    .setSmallIcon(R.drawable.ic_noti)
                        .setTicker(batteryInfo.level + "% Charged")
                    .setContentInfo(batteryInfo.level + "%")
                    .setOnlyAlertOnce(true)
                    .setWhen(0)
                    .setShowWhen(true)
                    .setAutoCancel(false)
                        .setCategory(NotificationCompat.CATEGORY_STATUS)
                    .setContentIntent(contentPendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .addAction(R.drawable.ic_launcher, getResources().getString(R.string.dnd_turn_off), exit).build();

            this.notification = notification;
            startForeground(10005, notification);
            } else {
                // Pre-O variant of the not-charging notification, again with no ticker and no
                // action.
                NotificationCompat.Builder builderService = new NotificationCompat.Builder(this, channelId);
                Notification notification = builderService
                        .setOngoing(false)
                        .setProgress(100, batteryInfo.level, false)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(getChargeText())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(batteryInfo.level + "% Charged, " + getChargeText() + ". " + getResources().getString(R.string.dnd_enabled)))
                        .setSmallIcon(R.drawable.ic_noti)
                        .setContentInfo(batteryInfo.level + "%")
                        .setOnlyAlertOnce(true)
                        .setWhen(0)
                        .setShowWhen(true)
                        .setAutoCancel(false)
                        .setCategory(NotificationCompat.CATEGORY_STATUS)
                        .setContentIntent(contentPendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                        .build();

                this.notification = notification;
                startForeground(10005, notification);

            }

        }

    }
    public long lastUpdateTime;
    public BatteryData batteryInfo;
    public BatteryMonitor batteryMonitor;

    /**
     * BatteryUtils.init runs before any notification is built, because getChargeText reads
     * BatteryUtils.statusLabels and its formatting helpers.
     */
    @Override
    public void onCreate() {
        BatteryUtils.init(getResources());
        batteryInfo = new BatteryData();
        batteryMonitor = new BatteryMonitor(BatteryTrackingService.this);
        // DeviceUtils.syncPowerState is called only when power_Connected is false in prefs.
        // onDestroy writes false there on the way out.
        if(!AppPrefs.getInstance(BatteryTrackingService.this).prefs.getBoolean("power_Connected", false)) {
            DeviceUtils.syncPowerState(BatteryTrackingService.this);
        }

        registerReceiver(chargeReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(chargeReceiver,
                new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

        registerReceiver(powerReceiver,
                new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        registerReceiver(powerReceiver,
                new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

        registerReceiver(batteryLevelReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(batteryLevelReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_LOW));
        registerReceiver(batteryLevelReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_OKAY));
        registerReceiver(batteryLevelReceiver,
                new IntentFilter("ACTION_MAX_BATTERY_NEED_UPDATE"));

        isActive = true;
    }

    @Override
    public void onDestroy() {

        // Receivers go first. Everything after this line records the session in AppPrefs,
        // committing each write at once.
        unregisterReceiver(chargeReceiver);
        unregisterReceiver(powerReceiver);
        unregisterReceiver(batteryLevelReceiver);

        // A session that ends at level 100 counts as ChargeOver when a full-charge time was
        // recorded and charging began more than 1800000 ms (30 minutes) earlier. Otherwise it
        // counts as ChargeHealthy. For example, with timeIn 40 minutes ago and a recorded full
        // time, ChargeOver rises by one. Any lower level adds one to ChargeNormal.
        if(DeviceUtils.getBatteryLevel(BatteryTrackingService.this)==100){
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels whatever notification was posted under id 6.
            notificationManager.cancel(6);
            if(AppPrefs.getInstance(BatteryTrackingService.this).getTimeFullCharge()!=0) {
                AppPrefs appPrefs = AppPrefs.getInstance(BatteryTrackingService.this);
                // Stores the full-charge time in TimeFull, formatted as hour:minute, day, short
                // month and year.
                appPrefs.editor.putString("TimeFull", new SimpleDateFormat("HH:mm, d MMM yyyy").format(AppPrefs.getInstance(BatteryTrackingService.this).getTimeFullCharge()));
                appPrefs.editor.commit();
            }

            if(AppPrefs.getInstance(BatteryTrackingService.this).getTimeFullCharge()!=0&&System.currentTimeMillis()-AppPrefs.getInstance(BatteryTrackingService.this).getTimeIn()>1800000&&AppPrefs.getInstance(BatteryTrackingService.this).getTimeIn()!=0){
                AppPrefs appPrefs = AppPrefs.getInstance(BatteryTrackingService.this);
                appPrefs.editor.putLong("ChargeOver", AppPrefs.getInstance(BatteryTrackingService.this).getChargeOver()+1);
                appPrefs.editor.commit();

            }else {
                AppPrefs appPrefs = AppPrefs.getInstance(BatteryTrackingService.this);
                appPrefs.editor.putLong("ChargeHealthy", AppPrefs.getInstance(BatteryTrackingService.this).getChargeHealthy()+1);
                appPrefs.editor.commit();
            }
        } else {
            AppPrefs appPrefs = AppPrefs.getInstance(BatteryTrackingService.this);
            appPrefs.editor.putLong("ChargeNormal", AppPrefs.getInstance(BatteryTrackingService.this).getChargeNormal()+1);
            appPrefs.editor.commit();

        }
        AppPrefs quantityPrefs = AppPrefs.getInstance(BatteryTrackingService.this);
        // Charge gained in this session. For example, LevelIn 35 and a stop level of 80 give 45.
        // The result is negative when the level fell, and LevelIn counts as 0 when absent.
        quantityPrefs.editor.putLong("ChargeQuantity",
                DeviceUtils.getBatteryLevel(BatteryTrackingService.this) -
                        AppPrefs.getInstance(BatteryTrackingService.this).prefs.getLong("LevelIn",0));
        quantityPrefs.editor.commit();
        AppPrefs levelPrefs = AppPrefs.getInstance(BatteryTrackingService.this);
        levelPrefs.editor.putInt("StoptLevel", DeviceUtils.getBatteryLevel(BatteryTrackingService.this));
        levelPrefs.editor.commit();
        // Written only when a start time exists, so a zero timeIn never produces the whole epoch
        // time as the session length.
        if(AppPrefs.getInstance(BatteryTrackingService.this).getTimeIn()!=0){
            AppPrefs timePrefs = AppPrefs.getInstance(BatteryTrackingService.this);
            timePrefs.editor.putLong("TimeCharge", System.currentTimeMillis()-
                            AppPrefs.getInstance(BatteryTrackingService.this).getTimeIn());
            timePrefs.editor.commit();
        }

        AppPrefs powerPrefs = AppPrefs.getInstance(BatteryTrackingService.this);
        // Reset so that the next onCreate calls syncPowerState again.
        powerPrefs.editor.putBoolean("power_Connected", false);
        powerPrefs.editor.commit();
        // true also removes notification 10005.
        stopForeground(true);
    }
    /**
     * Needs API 26, and callers check the SDK version first. Returns the fixed id
     * my_service_channelid, which LowAlarmService uses as well, so both services post on one
     * channel. Calling createNotificationChannel again with an existing id does not add a second
     * channel.
     */
    public final String createChannel(NotificationManager notificationManager){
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
     * Refreshes the notification first and then decides whether the charge alarm fires. The alarm
     * is only considered while charging, while isActive is true and when DeviceUtils.isAlarmWanted
     * allows it.
     */
    public class ChargeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
               BatteryTrackingService.this.showNotification(intent);
                if (DeviceUtils.isCharging(context) && isActive && DeviceUtils.isAlarmWanted(context) ) {
                    // WhenFullyCharged overrides AlarmLevel: the alarm then waits for a level of
                    // exactly 100.
                    if (AppPrefs.getInstance(context).prefs.getBoolean("WhenFullyCharged", false)) {
                             if (BatteryTrackingService.this.batteryInfo.level != 100)
                                 return;
                            else {
                                 // isActive is cleared before stopService so that broadcasts
                                 // reaching this receiver before onDestroy skip the alarm.
                                 isActive = false;
                                 stopService(new Intent(context, BatteryTrackingService.class));
                                 Intent alarmIntent = new Intent(context, AlarmService.class);
                                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                     // From O on, a service started this way must call
                                     // startForeground soon after it starts.
                                     context.startForegroundService(
                                             alarmIntent);
                                 } else {

                                     context.startService(alarmIntent);
                                 }
                             }
                        } else if (BatteryTrackingService.this.batteryInfo.level >= AppPrefs.getInstance(context).prefs.getInt("AlarmLevel", 100)){
                            // Threshold case, with AlarmLevel defaulting to 100 when unset. For
                            // example, with AlarmLevel 80, level 79 returns and level 80 or more
                            // fires.
                            isActive = false;
                            stopService(new Intent(context, BatteryTrackingService.class));
                            Intent alarmIntent = new Intent(context, AlarmService.class);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(
                                        alarmIntent);
                            } else {

                                context.startService(alarmIntent);
                            }
                        } else {
                            return;
                        }


                    }
                }

            else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                }

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    /**
     * Posts the notification right away from the current batteryInfo. START_STICKY asks the system
     * to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification(null);
        return START_STICKY;
    }
    /**
     * Mode 0 shows the status text indexed by batteryInfo.status. Any other mode shows a countdown,
     * with hours only when above 0. For example, 1 hour 20 minutes in mode 2 gives
     * formatHoursMinutes(1, 20) followed by the until-charged text. The approx prefix is dropped
     * only at level 100.
     */
    public final String getChargeText() {
        String state;
        BatteryData.ChargeEstimate est = batteryInfo.estimate;
        BatteryData.Countdown cd = est.countdown;
        if (est.mode == 0) {
            // status is used directly as an index into statusLabels, so it must fall inside that
            // array.
            state = BatteryUtils.statusLabels[batteryInfo.status];
        } else {
            String timeLeft;
            if (cd.hours > 0) {
                timeLeft = BatteryUtils.formatHoursMinutes(cd.hours, cd.minutes);
            } else {
                timeLeft = BatteryUtils.formatMinutes(cd.minutes);
            }
            // Any mode other than 2 takes the until-drained text. For example, 45 minutes in mode
            // 1 gives formatMinutes(45), a space and the until-drained string, with the approx
            // prefix added below unless the level is 100.
            state = timeLeft + " " + getStatusText(est.mode);
        }
        return (batteryInfo.level == 100) ? state : getString(R.string.approx) + " " + state;
    }

    // Mode 2 means the estimate counts down to a full charge
    private String getStatusText(int mode) {
        if (mode == 2) {

            return getResources().getString(R.string.notification_until_charged);
        } else {

            return getResources().getString(R.string.notification_until_drained);
        }
    }


}
