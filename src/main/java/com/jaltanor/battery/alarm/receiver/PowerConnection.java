/*
 * Reacts to the charger being plugged in or out. On connect it syncs the power state and, if the
 * alarm is on, starts the tracking service unless tracking or a ringing alarm is already running;
 * if the alarm is off it shows a toast instead. On disconnect it clears the state, stops tracking,
 * resets the per-charge flags and stops AlarmService when isStopAlarm is set.
 */
package com.jaltanor.battery.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.common.battery.alarm.device.state.util.DeviceUtils;
import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.service.AlarmService;
import com.jaltanor.battery.alarm.service.BatteryTrackingService;

public class PowerConnection extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The same intent starts tracking on connect and stops it on disconnect.
        final Intent trackingIntent = new Intent(context, BatteryTrackingService.class);
        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED))
        {
            Log.e("PowerConnection","Connected....");
            DeviceUtils.syncPowerState(context);
            if (isAlarmEnabled(context))
            {
                if (!DeviceUtils.isServiceRunning(context, BatteryTrackingService.class.getName()) && !DeviceUtils.isServiceRunning(context, AlarmService.class.getName())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(trackingIntent);
                    } else {
                        context.startService(trackingIntent);
                    }
                }
            }else {
                Toast.makeText(context,context.getResources().getString(R.string.alarm_is_off),Toast.LENGTH_SHORT).show();
            }
        }else if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)){
            Log.e("PowerConnection","Disconnected....");
            DeviceUtils.clearState();
            context.stopService(trackingIntent);

            // Clearing alarmReceived reopens the conditions checked in AlarmReceiver, so the next
            // charge or low-battery drop can alarm again.
            AppPrefs.getInstance(context).setAlarmReceived(false);
            AppPrefs.getInstance(context).setWhenFullyCharged(false);
            if (shouldStopAlarmService(context))
            {
                context.stopService(new Intent(context,AlarmService.class));
            }
        }
    }
    /**
     * Reads the alarm setting fresh from AppPrefs on every call.
     */
    public final boolean isAlarmEnabled(Context context) {
        return AppPrefs.getInstance(context).isAlarmOn();
    }

    public final boolean shouldStopAlarmService(Context context) {
        return AppPrefs.getInstance(context).isStopAlarm();
    }
}
