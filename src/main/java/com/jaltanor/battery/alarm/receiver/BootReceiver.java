/*
 * After a boot broadcast, this restores the battery alarm if the alarm setting is on. It resets
 * the stored device battery state, sets the one-shot AlarmReceiver alarm, and starts tracking at
 * once when the device is already charging.
 */
package com.jaltanor.battery.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import app.common.battery.alarm.device.state.util.DeviceUtils;
import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.service.BatteryTrackingService;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // Along with the standard boot-completed action, two quick-boot power-on action
            // strings are also accepted.
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) || action.equals("android.intent.action.QUICKBOOT_POWERON") || action.equals("com.htc.intent.action.QUICKBOOT_POWERON")) {
                if (AppPrefs.getInstance(context).isAlarmOn())
                {
                    DeviceUtils.initBatteryState(context);
                    DeviceUtils.clearState();
                    new AlarmReceiver().scheduleAlarm(context);

                    // Tracking starts here only when the device is charging now; otherwise nothing
                    // starts until a later trigger such as the scheduled alarm.
                    if (DeviceUtils.isCharging(context))
                    {
                        Intent serviceIntent = new Intent(context, BatteryTrackingService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(serviceIntent);
                        } else {
                            context.startService(serviceIntent);
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any failure is shown to the user as a short toast with the exception text instead of
            // being rethrown.
            Toast.makeText(context,e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
