/*
 * Runs as WorkManager work that starts BatteryTrackingService when the alarm is on, has not yet
 * been received, and the device is charging. Once the service is started, the work cancels itself
 * by its own id. Any exception makes WorkManager retry the work later.
 */
package com.jaltanor.battery.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.work.WorkManager;

import app.alarm.prefs.AppPrefs;

import app.common.battery.alarm.device.state.util.DeviceUtils;

import com.jaltanor.battery.alarm.service.BatteryTrackingService;

import java.util.UUID;

public class ChargerListener extends Worker {

    /**
     * Kept from the parameters so doWork can cancel this exact work request.
     */
    public UUID workId;

    public ChargerListener(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        workId = workerParams.getId();
    }

    @Override
    public Result doWork() {
        Log.e("ChargerListenerTag", "doWork: Charger Connected" );
        Intent intent = new Intent(getApplicationContext(), BatteryTrackingService.class);
        try {

            if(AppPrefs.getInstance(getApplicationContext()).isAlarmOn() && !AppPrefs.getInstance(getApplicationContext()).isAlarmReceived()) {

                if (DeviceUtils.isCharging(getApplicationContext())) {
                    // From Android O on, a service started from the background must be started
                    // with startForegroundService, so that call is used there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getApplicationContext().startForegroundService(intent);
                    } else {
                        getApplicationContext().startService(intent);
                    }

                    // Cancel this work by its id once the tracking service has been started
                    WorkManager.getInstance(getApplicationContext()).cancelWorkById(workId);
                }
            }

        }catch (Exception e) {
            return Result.retry();
        }

        return Result.success();
    }
}
