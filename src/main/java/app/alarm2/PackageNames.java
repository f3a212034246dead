/*
 * Holds a public static array of package name strings with one entry.
 */
package app.alarm2;

public class PackageNames {
    public static final String[] packages = {
            "com.jaltanor.battery.alarm",
    };
}
