// Stand-in for Firebase Realtime Database (not served here): converts a snapshot value to the asked class.
package c.e.d.l.t.y0.p;

public class a_2 {
    public static <T> T b(Object value, Class<T> type) {
        // Only casts, unlike Firebase, which also converts numbers between types and maps into
        // classes.
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        throw new IllegalArgumentException("Failed to convert value of type "
                + value.getClass().getName() + " to " + type.getSimpleName());
    }
}
