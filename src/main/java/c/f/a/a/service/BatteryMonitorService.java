/*
 * Keeps PowerConnection registered for power connect and disconnect broadcasts and
 * BatteryChangeReceiver for battery changes, from onCreate to onDestroy. onBind returns null, so
 * the service can be started but not bound.
 */
package c.f.a.a.service;

import c.f.a.a.receiver.BatteryChangeReceiver;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jaltanor.battery.alarm.receiver.PowerConnection;

public class BatteryMonitorService extends Service {
    public final PowerConnection powerReceiver = new PowerConnection();
    public final BatteryChangeReceiver batteryReceiver = new BatteryChangeReceiver();
    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter power = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        power.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, power);
        // Battery changed broadcasts reach only receivers registered in code like this one.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(powerReceiver);
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
