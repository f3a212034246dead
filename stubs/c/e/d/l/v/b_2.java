// Stand-in for Firebase Realtime Database (not served here): a child key (shrunk name).
package c.e.d.l.v;

public class b_2 {
    public final String a;

    b_2(String key) {
        a = key;
    }

    public static b_2 g(String key) {
        return new b_2(key);
    }

    @Override
    public String toString() {
        return a;
    }
}
