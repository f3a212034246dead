package com.jaltanor.battery.alarm;

import android.content.Intent;
import android.content.IntentFilter;

import b.p.f;

import c.e.b.a.a.y.b.o0;

import com.jaltanor.battery.alarm.receiver.PowerConnection;

public class AppController extends f {
    public PowerConnection powerConnectionReceiver = new PowerConnection();

    @Override
    public void onCreate() {
        super.onCreate();
        o0.w(this);
        try {
            // One receiver instance is registered once per action, so it gets all four power and
            // battery broadcasts for as long as the application process runs.
            registerReceiver(powerConnectionReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
            registerReceiver(powerConnectionReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
            registerReceiver(powerConnectionReceiver,new IntentFilter(Intent.ACTION_BATTERY_OKAY));
            registerReceiver(powerConnectionReceiver,new IntentFilter(Intent.ACTION_BATTERY_LOW));
        }catch (Exception e){
        }
        o0.b(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
