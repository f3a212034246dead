// Stand-in for Firebase Realtime Database (not served here): a path in the tree; a = its keys.
package c.e.d.l.t;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class l {
    public final String[] a;

    public l(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        a = keys.toArray(new String[0]);
    }

    l(String[] keys) {
        a = keys;
    }

    public boolean isEmpty() {
        return a.length == 0;
    }

    /** This path followed by another. */
    public l D(l other) {
        String[] keys = Arrays.copyOf(a, a.length + other.a.length);
        System.arraycopy(other.a, 0, keys, a.length, other.a.length);
        return new l(keys);
    }

    /** This path followed by one child key. */
    public l E(c.e.d.l.v.b_2 key) {
        return D(new l(new String[]{key.a}));
    }

    @Override
    public String toString() {
        return isEmpty() ? "/" : "/" + String.join("/", a);
    }
}
