/*
 * Sets up app-wide state when the process starts. It applies the stored language, registers one
 * PowerConnection receiver for charger connect/disconnect and battery low/okay broadcasts, then
 * schedules background work through WorkManager, which it configures with default settings.
 */
package com.jaltanor.battery.alarm;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.multidex.MultiDexApplication;
import androidx.work.Configuration;

import com.jaltanor.battery.alarm.receiver.PowerConnection;

public class AppController extends MultiDexApplication implements Configuration.Provider {
    public PowerConnection powerConnectionReceiver = new PowerConnection();

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelpers.applyLanguage(this);
        // An exception from any registration skips the remaining ones and is ignored, so the
        // scheduling step below still runs.
        try {
            registerReceiver(powerConnectionReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
            registerReceiver(powerConnectionReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
            registerReceiver(powerConnectionReceiver,new IntentFilter(Intent.ACTION_BATTERY_OKAY));
            registerReceiver(powerConnectionReceiver,new IntentFilter(Intent.ACTION_BATTERY_LOW));
        }catch (Exception e){
        }
        AppHelpers.scheduleBackgroundWork(this);
    }

    /** WorkManager's configuration when it starts on demand (scheduleBackgroundWork runs before any provider did). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
