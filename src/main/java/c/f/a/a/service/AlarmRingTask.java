/*
 * Timer task that replays the service's ringtone after each play ends, counting plays in
 * repeatIndex up to the AppPrefs repeat value, then cancels vibration and the service timer. It
 * changes the service's fields directly, so ringtone and timer must be set before scheduling.
 */
package c.f.a.a.service;

import android.util.Log;

import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.service.AlarmService;

import java.util.TimerTask;

public class AlarmRingTask extends TimerTask
{
    public final AlarmService service;
    public AlarmRingTask(AlarmService service)
    {
        this.service = service;
    }
    @Override
    public void run() {
        if(service.ringtone == null)
            return;

        // While the ringtone is still playing, neither branch runs, so a tick during playback does
        // nothing.
        if(!service.ringtone.isPlaying() && service.repeatIndex < AppPrefs.getInstance(service).getRepeatValue())
        {
            service.ringtone.play();
            if(AppPrefs.getInstance(service).isVibrate() && service.vibrator != null)
                service.vibrator.vibrate(service.pattern, 0);
            service.repeatIndex++;
        }
        else if(!service.ringtone.isPlaying() && service.repeatIndex >= AppPrefs.getInstance(service).getRepeatValue())
        {
            if(service.vibrator != null)
                service.vibrator.cancel();
            service.timer.cancel();
            Log.e("4G Service", "task ....");
        }
    }
}
