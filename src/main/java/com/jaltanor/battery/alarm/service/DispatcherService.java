package com.jaltanor.battery.alarm.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jaltanor.battery.alarm.receiver.PowerConnectionReceiver;

/**
 * Background service holding a powerConnectionReceiver, which is unregistered when the service is destroyed.
 * */
public class DispatcherService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerConnectionReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Android throws IllegalArgumentException here if this receiver was never registered with
        // this service, or already unregistered.
        unregisterReceiver(powerConnectionReceiver);
    }

    // receiver for detect power connection events.
    public PowerConnectionReceiver powerConnectionReceiver = new PowerConnectionReceiver();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



}
