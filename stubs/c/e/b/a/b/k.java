// Stand-in for Google Mobile Ads' log helper (not served here).
package c.e.b.a.b;

import android.util.Log;

public class k {
    public static void M1(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void Q1(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void V1(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
