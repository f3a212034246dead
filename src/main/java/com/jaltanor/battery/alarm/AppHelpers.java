/*
 * Static helpers with no shared state. The language code is stored in AppPrefs and pushed into the
 * default locale and the given context's resources. Background work is registered with both
 * JobScheduler and WorkManager.
 */
package com.jaltanor.battery.alarm;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.alarm.prefs.AppPrefs;

import com.jaltanor.battery.alarm.service.PowerDispatcher;

/**
 * The app's helpers: language, background work scheduling and a not-null check.
 */
public class AppHelpers {
    /** Applies the saved language ("language", English when none is saved). */
    public static void applyLanguage(Context context) {
        Locale locale = new Locale(AppPrefs.getInstance(context).prefs.getString("language", "en"));
        // Sets the process-wide default locale, which String.format in the app's formatters also
        // uses.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Only the passed context's resources change; screens already on display keep their text
        // until they are recreated.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Saves the chosen language code and applies it. */
    public static void setLanguage(Context context, String language) {
        AppPrefs.getInstance(context).editor.putString("language", language).commit();
        // The commit finishes before the language is applied, so a later applyLanguage reads the
        // same code.
        applyLanguage(context);
    }

    /**
     * Schedules the background work: the PowerDispatcher job (every 15 minutes, kept across
     * reboots) and the ChargerListener work, which runs while the device is charging.
     */
    public static void scheduleBackgroundWork(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 100000 is fixed, so scheduling again with the same id replaces the earlier job
        // instead of adding another.
        scheduler.schedule(new JobInfo.Builder(100000, new ComponentName(context, PowerDispatcher.class))
                .setPeriodic(15 * 60 * 1000L)
                .setPersisted(true)
                .build());
        // 15 minutes is the shortest period WorkManager allows for periodic work.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ChargerListener.class, 15, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiresCharging(true).build())
                .build();
        // KEEP leaves any existing "ChargerListener" work untouched, so repeated calls do not
        // reset its schedule.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("ChargerListener", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /** Throws when the object is null. */
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
