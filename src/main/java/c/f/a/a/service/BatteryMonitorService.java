package c.f.a.a.service;

import c.f.a.a.receiver.BatteryChangeReceiver;

import c.c.a.r;

import com.jaltanor.battery.alarm.receiver.PowerConnection;

public class BatteryMonitorService extends r {
    public final PowerConnection powerReceiver = new PowerConnection();
    public final BatteryChangeReceiver batteryReceiver = new BatteryChangeReceiver();
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both receivers must be registered, since unregisterReceiver throws
        // IllegalArgumentException for an unregistered receiver.
        unregisterReceiver(powerReceiver);
        unregisterReceiver(batteryReceiver);
    }
}
