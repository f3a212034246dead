/*
 * Caches label arrays and two format strings from resources in static fields, and offers text
 * formatters plus current and capacity readers. init must run before the format methods or label
 * arrays are used; otherwise those fields are null and formatting throws. The formatters call
 * String.format with the default locale, so the decimal separator follows the language that
 * AppHelpers sets.
 */
package app.common.battery.format;

import android.content.Context;
import android.content.res.Resources;
import android.os.BatteryManager;

import com.jaltanor.battery.alarm.R;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Battery labels and text formats. init loads the labels and formats from the resources.
 */
public class BatteryUtils {
    /**
     * Callers index these with raw BatteryManager values; for example, AlarmActivity uses the
     * plugged and health extras.
     */
    public static String[] statusLabels;
    public static String[] healthLabels;
    public static String[] plugLabels;
    private static String hoursMinutes;
    private static String minutes;

    public static void init(Resources resources) {
        statusLabels = resources.getStringArray(R.array.core_status_labels);
        healthLabels = resources.getStringArray(R.array.core_health_labels);
        plugLabels = resources.getStringArray(R.array.core_plug_labels);
        hoursMinutes = resources.getString(R.string.core_hours_minutes);
        minutes = resources.getString(R.string.core_minutes);
    }

    public static String formatHoursMinutes(int hours, int mins) {
        return String.format(hoursMinutes, hours, mins);
    }

    public static String formatMinutes(int mins) {
        return String.format(minutes, mins);
    }

    /** Tenths of a degree Celsius as "31.5 °C", or in Fahrenheit ("88.7 °F") when asked. */
    public static String formatTemperature(int tenths, boolean fahrenheit) {
        float celsius = tenths / 10f;
        // Example: 250 tenths is 25.0 °C, or 25.0 * 9 / 5 + 32 = 77.0 °F.
        return fahrenheit ? String.format("%.1f °F", celsius * 9 / 5 + 32) : String.format("%.1f °C", celsius);
    }

    /** Millivolts as volts, "4.20 V". */
    public static String formatVoltage(int millivolts) {
        return String.format("%.2f V", millivolts / 1000f);
    }

    /** Design capacity in mAh from the power profile, 0 when unknown. */
    public static int getCapacity(Context context) {
        try {
            Class<?> profile = Class.forName("com.android.internal.os.PowerProfile");
            Object instance = profile.getConstructor(Context.class).newInstance(context);
            // Uses reflection on a hidden platform class. Any failure, whether a missing class, a
            // blocked method or a non-Double result, is caught and gives 0. The fractional part is
            // cut off, so 3999.9 becomes 3999.
            return (int) (double) (Double) profile.getMethod("getBatteryCapacity").invoke(instance);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Average battery current in mA (BatteryManager reports microamperes). */
    public static int getCurrent(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Integer division truncates toward zero: -1,250,500 µA gives -1250 mA.
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE) / 1000;
    }

    /** Current in mA read from the kernel's power supply file, 0 when unreadable. */
    public static int readCurrent() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/power_supply/battery/current_now"))) {
            // The file is read as microamperes. A missing file, an empty file (null line) or
            // non-numeric text all land in the catch and give 0.
            return Integer.parseInt(reader.readLine().trim()) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }
}
