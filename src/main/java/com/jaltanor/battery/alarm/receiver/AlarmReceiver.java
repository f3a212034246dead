/*
 * When an AlarmManager broadcast arrives, onReceive reads the saved settings and the live charging
 * state and decides whether to start the charge-tracking service or the low-battery alarm service.
 * scheduleAlarm and scheduleRepeatingAlarm set up AlarmManager to deliver this same receiver
 * again, each with its own request code. Both scheduling methods also force the receiver component
 * into the enabled state, so the broadcast can reach it.
 */
package com.jaltanor.battery.alarm.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import app.common.battery.alarm.device.state.util.DeviceUtils;
import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.service.AlarmService;
import com.jaltanor.battery.alarm.service.BatteryTrackingService;
import com.jaltanor.battery.alarm.service.LowAlarmService;

public class AlarmReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("TAG","Alarm rce....");
        try {
            // The full-charge path needs three things at once: the alarm setting is on, no alarm
            // has been delivered yet for this charge, and the device is charging now.
            if (AppPrefs.getInstance(context).isAlarmOn() && !AppPrefs.getInstance(context).isAlarmReceived() && DeviceUtils.isCharging(context))
            {
                // Tracking starts only when neither the tracking service nor the ringing
                // AlarmService is running, so repeated broadcasts during one charge start nothing
                // new.
                if (!DeviceUtils.isServiceRunning(context, BatteryTrackingService.class.getName()) && !DeviceUtils.isServiceRunning(context, AlarmService.class.getName())) {
                    Intent trackingIntent = new Intent(context,BatteryTrackingService.class);
                    // From API 26 a background start must be a foreground-service start, and the
                    // started service then has to call startForeground.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(trackingIntent);
                    } else {
                        context.startService(trackingIntent);
                    }
                }
            }
            // The low-battery path is the mirror case: the low alarm is on, the device is not
            // charging, no alarm has been delivered, and the level is at or below the saved
            // threshold. With a threshold of 20, a level of 20 triggers and 21 does not. Unlike
            // the charge path, this one makes no running-service check.
            if (AppPrefs.getInstance(context).isLowAlarmOn() && !(DeviceUtils.isCharging(context)) && !AppPrefs.getInstance(context).isAlarmReceived()  && DeviceUtils.getBatteryLevel(context) <= (AppPrefs.getInstance(context).getLowLevel())){
                Intent lowAlarmIntent = new Intent(context, LowAlarmService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(lowAlarmIntent);
                } else {
                    context.startService(lowAlarmIntent);
                }
            }
        }catch (Exception s){

        }
    }

    public void scheduleAlarm(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // FLAG_CANCEL_CURRENT cancels any pending one-shot alarm with request code 1, so repeated
        // calls leave only the latest schedule.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // ELAPSED_REALTIME counts from boot and does not wake the device, so delivery comes about
        // 6000 ms later or at the next wake-up.
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 6000, alarmPendingIntent);
        ComponentName component = new ComponentName(context, AlarmReceiver.class);
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void scheduleRepeatingAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                2,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );
        // This fires at once and then about every 6000 ms. Request code 2 keeps this PendingIntent
        // apart from the one-shot alarm's code 1, so neither cancels the other.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 6000, pendingIntent);
        ComponentName component = new ComponentName(context, AlarmReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
