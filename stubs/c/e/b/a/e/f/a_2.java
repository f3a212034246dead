// Stand-in for Play Billing's log helpers (not served here); d/e read a bundle's response code / debug message.
package c.e.b.a.e.f;

import android.os.Bundle;
import android.util.Log;

public class a_2 {
    public static void a(String tag, String message) {
        Log.v(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    public static int d(Bundle bundle, String tag) {
        if (bundle == null) {
            b(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String e(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
