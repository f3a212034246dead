// Stand-in for Firebase Realtime Database (not served here): its internal assertion.
package c.e.d.l.t.y0;

public class n {
    public static void b(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError("hardAssert failed: " + message);
        }
    }
}
