/*
 * Reads and writes a single "Purchased" flag in its own private preferences file, using a
 * per-instance editor.
 */
package app.alarm.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The premium record (written for the missing class): premium is false until a purchase or a
 * matching order number records it. Kept apart from AppPrefs, so resetting the settings keeps it.
 */
public class PremiumPrefs {
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    private PremiumPrefs(Context context) {
        // Uses the application context, so holding an instance does not keep an activity alive.
        preferences = context.getApplicationContext().getSharedPreferences("PremiumPrefs", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /** A fresh view on the one preferences file (Android shares its SharedPreferences). */
    public static PremiumPrefs getInstance(Context context) {
        return new PremiumPrefs(context);
    }

    public boolean isPremium() {
        // Defaults to false when the key was never written, so a fresh install is not premium.
        return preferences.getBoolean("Purchased", false);
    }

    public void setPurchased(boolean purchased) {
        // commit is synchronous, so isPremium on any instance sees the new value once this call
        // returns.
        editor.putBoolean("Purchased", purchased).commit();
    }
}
