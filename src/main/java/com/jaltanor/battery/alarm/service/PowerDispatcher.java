package com.jaltanor.battery.alarm.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.ContextCompat;
import app.common.battery.alarm.device.state.util.DeviceUtils;
import c.f.a.a.receiver.BatteryChangeReceiver;
import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.receiver.PowerConnection;

/**
 * Job that registers power and battery receivers on the application context and may start the
 * tracking service in the foreground. Every completed run asks to be rescheduled.
 */
public class PowerDispatcher extends JobService {

    //Parameters of the running job
    public JobParameters jobParams;
    public DispatchTask task;

    //Create broadcast receivers
    public final PowerConnection connection = new PowerConnection();
    public final BatteryChangeReceiver batteryReceiver = new BatteryChangeReceiver();
    // Set once the first run has registered them; later runs in this process register none.
    public static boolean receiversRegistered;

    @Override
    public boolean onStartJob(JobParameters params) {

        jobParams = params;

        Log.e("TestService", "Work to be called from here");

        task = new DispatchTask();
        // The job stays open until jobFinished is called in onPostExecute, after the background
        // work ends.
        task.execute();

        //return true since we have extra work being done on a thread
        return true;

    }

    @Override
    public boolean onStopJob(JobParameters params) {

        Log.e("TestService", "System calling to stop the job here");

        //Return true if the task needs to be rescheduled again
        // if system calls this method i.e. there was a problem
        if(task != null){
            // A cancelled AsyncTask skips onPostExecute, so jobFinished is not called. Returning
            // false means this stop does not reschedule the job.
            task.cancel(true);
        }


        return false;
    }

    public class DispatchTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {

            Log.e("DoItTask", "Working here...");

            // Any exception below is swallowed, including a failed foreground start, so
            // onPostExecute still runs and finishes the job.
            try{

                //Create an Intent to the Background Process or tracking to be started
                Intent trackingIntent = new Intent(getApplicationContext(), BatteryTrackingService.class);

                if (!receiversRegistered) {
                    receiversRegistered = true;
                    //Register for power connection broadcasts
                    getApplicationContext().registerReceiver(connection, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
                    // The same receiver instance is registered once per action, on the application
                    // context, so it outlives this job run.
                    getApplicationContext().registerReceiver(connection, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));

                    //Register for battery status broadcasts i.e. battery level
                    getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_LOW));
                    getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_OKAY));
                    // This custom action arrives only if something in the app broadcasts it.
                    getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter("ACTION_MAX_BATTERY_NEED_UPDATE"));
                }

                if(AppPrefs.getInstance(getApplicationContext()).isAlarmOn()) {
                    //Start the tracking service if the alarm has not sounded yet
                    //and neither the tracking nor the alarm service is already running
                    if(!AppPrefs.getInstance(getApplicationContext()).isAlarmReceived()
                            && DeviceUtils.isCharging(getApplicationContext())
                            && !DeviceUtils.isServiceRunning(getApplicationContext(), BatteryTrackingService.class.getName())
                            && !DeviceUtils.isServiceRunning(getApplicationContext(), AlarmService.class.getName()))
                        ContextCompat.startForegroundService(getApplicationContext(), trackingIntent);
                }


            } catch (Exception e){
                //Do nothing
            }


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // jobParams is the field set by the latest onStartJob.
            Log.e("DoItTask", "Clean up the task here and call jobFinished...");

            //Finish the job and ask for it to be rescheduled
            jobFinished(jobParams, true);

            super.onPostExecute(aVoid);
        }
    }

}
