package c.f.a.a.service;

import android.util.Log;

import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.service.LowAlarmService;

import java.util.TimerTask;

/**
 * Replays the ringtone until the configured repeat count is reached, then stops vibration and the
 * timer.
 */
public class LowAlarmRingTask extends TimerTask
{
    public final LowAlarmService service;
    public LowAlarmRingTask(LowAlarmService service)
    {
        this.service = service;
    }
    @Override
    public void run() {
        if(service.ringtone == null)
            return;

        // repeatIndex serves as the play counter here. A new play starts only after the previous
        // one ends, and a repeat value of 3 gives three plays.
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
