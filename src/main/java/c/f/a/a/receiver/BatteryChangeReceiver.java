package c.f.a.a.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;

import app.alarm.prefs.AppPrefs;
import app.alarm.prefs.BatteryTimeStore;

import app.common.battery.alarm.device.state.util.DeviceUtils;

import com.jaltanor.battery.alarm.service.LowAlarmService;

import java.util.Calendar;

/**
 * Handles battery broadcasts. It stores the charger type, may start the low alarm, re-sends the
 * battery data and keeps an hourly level history.
 */
public class BatteryChangeReceiver extends BroadcastReceiver {
    public int batteryLevel, plugType, batteryStatus ;
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            // A missing level extra reads as 0.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

            // The charger type is stored only while charging or full. Unplugged or unlisted plug
            // types keep the last stored value.
            if(batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
                switch (plugType) {
                    case BatteryManager.BATTERY_PLUGGED_AC: {
                        AppPrefs prefs = AppPrefs.getInstance(context);
                        prefs.editor.putString("ChargeType", "AC");
                        prefs.editor.commit();
                        break;
                    }
                    case BatteryManager.BATTERY_PLUGGED_USB: {
                        AppPrefs prefs = AppPrefs.getInstance(context);
                        prefs.editor.putString("ChargeType", "USB");
                        prefs.editor.commit();
                        break;
                    }
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS: {
                        AppPrefs prefs = AppPrefs.getInstance(context);
                        prefs.editor.putString("ChargeType", "Wireless");
                        prefs.editor.commit();
                        break;
                    }
                }
            }

            // start the low battery alarm service
            if(AppPrefs.getInstance(context).isLowAlarmOn() && !DeviceUtils.isCharging(context) && !AppPrefs.getInstance(context).isAlarmReceived() &&
                    this.batteryLevel <= AppPrefs.getInstance(context).getLowLevel())
            {
                // Reached only when the low alarm is on, the device is not charging, no alarm has
                // been received yet, and the level is at or below the low level.
                Intent i = new Intent(context, LowAlarmService.class);
                // From API 26 a background start must use startForegroundService, and the service
                // must then call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(i);
                } else {
                    context.startService(i);
                }
            }

            // forward the battery information
            // A copy of the received intent is sent, so listeners get every battery extra under the
            // custom action and the sticky battery intent keeps its own action.
            intent = new Intent(intent).setAction("ACTION_MAX_BATTERY_CHANGED_SEND");
            context.sendBroadcast(intent);

            // record the level in the hourly history
            int bat = batteryLevel;
            Calendar calendar = Calendar.getInstance();
            int min = calendar.get(Calendar.MINUTE);
            // Away from the hour mark, the level is filed under the next hour. At 10:30 it goes
            // under hour 11, and the batTimeNowKey entry for hour 9 is removed.
            if (min > 3 && min < 57) {
                // Calendar.add rolls over day and month, so 23:30 files under hour 0 of the next
                // day.
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                BatteryTimeStore.setBatTimeNow(context, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), bat);
                calendar.add(Calendar.HOUR_OF_DAY, -2);
                String key = BatteryTimeStore.batTimeNowKey(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY));
                context.getSharedPreferences("history_info-1962412679", Context.MODE_PRIVATE).edit().remove(key).apply();
            }
            else {
                // Near the hour mark the reading counts for the nearest hour. 10:58 rounds up to
                // hour 11, while 10:02 stays at hour 10.
                if (min >= 57) {
                    calendar.add(Calendar.HOUR_OF_DAY, 1);
                }
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                BatteryTimeStore.setBatTimeNow(context, day, hour, bat);
                // The fixed entry is written only once per day and hour, so the first reading near
                // the mark is kept.
                if (!context.getSharedPreferences("history_info-1962412679", Context.MODE_PRIVATE).contains(BatteryTimeStore.batTimeKey(day, hour)) ) {
                    SharedPreferences.Editor editor = context.getSharedPreferences("history_info-1962412679", Context.MODE_PRIVATE).edit();
                    editor.putInt(BatteryTimeStore.batTimeKey(day, hour), bat);
                    editor.apply();
                }
            }
        }
        else if(intent.getAction().equals("ACTION_MAX_BATTERY_NEED_UPDATE"))
        {
            // An update request is re-sent under the custom action with only the extras the
            // request itself carried.
            intent.setAction("ACTION_MAX_BATTERY_CHANGED_SEND");
            context.sendBroadcast(intent);
        }
        else if(intent.getAction().equals(Intent.ACTION_BATTERY_LOW))
        {
            // low battery
        }
    }

}
