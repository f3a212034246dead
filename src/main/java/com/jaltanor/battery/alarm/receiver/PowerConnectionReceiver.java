/*
 * Starts or stops battery tracking when the charger is plugged in or removed, but only while the
 * alarm setting is on. On connect it starts BatteryTrackingService unless that service or
 * AlarmService is reported running. On disconnect it stops tracking, clears DeviceUtils state and
 * the fully-charged flag, and may stop AlarmService. With the alarm off, connecting only shows a
 * short notice.
 */
package com.jaltanor.battery.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.alarm.prefs.AppPrefs;
import app.common.battery.alarm.device.state.util.DeviceUtils;

import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.service.AlarmService;
import com.jaltanor.battery.alarm.service.BatteryTrackingService;

public class PowerConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("Receiver", "PowerConnection");

        // One explicit intent serves both starting and stopping, since stopService matches by
        // component.
        Intent startServiceIntent = new Intent(context, BatteryTrackingService.class);

        if (AppPrefs.getInstance(context).isAlarmOn()) {

            // No start happens when DeviceUtils.isServiceRunning returns true for either service's class name.
            if ((intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) && !DeviceUtils.isServiceRunning(context, BatteryTrackingService.class.getName()) && !DeviceUtils.isServiceRunning(context, AlarmService.class.getName())) {

                // From Android 8.0 (API 26) a background start needs startForegroundService, and
                // the service must then call startForeground promptly; older versions use
                // startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    context.startForegroundService(startServiceIntent);

                } else {

                    context.startService(startServiceIntent);
                }

            } else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                context.stopService(startServiceIntent);
                DeviceUtils.clearState();
                AppPrefs.getInstance(context).setWhenFullyCharged(false);


                // AlarmService is stopped only when isStopAlarm returns true.
                if (AppPrefs.getInstance(context).isStopAlarm()) {
                    Intent stopServiceIntent = new Intent(context, AlarmService.class);
                    context.stopService(stopServiceIntent);
                }
            }

        } else {

            // With the alarm off, a disconnect does nothing.
            if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                Toast.makeText(context, context.getResources().getString(R.string.alarm_is_off), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
