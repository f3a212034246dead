// Stand-in for Firebase Realtime Database (not served here): the in-process store (one tree) with its
// value listeners, which hear the value at once and again on every change under their path.
package c.e.d.l.t;

import c.e.d.l.b_2;
import c.e.d.l.f;
import c.e.d.l.p;

import java.util.ArrayList;
import java.util.List;

public class n {
    public final Clock b = new Clock();
    c.e.d.l.v.n root = c.e.d.l.v.n.EMPTY;
    final List<l> paths = new ArrayList<>();
    final List<p> listeners = new ArrayList<>();

    public void set(l path, Object value) {
        c.e.d.l.v.n old = root;
        root = root.with(path.a, 0, c.e.d.l.v.n.of(value));
        List<l> heardPaths = new ArrayList<>(paths);
        List<p> heard = new ArrayList<>(listeners);
        for (int k = 0; k < heard.size(); k++) {
            l at = heardPaths.get(k);
            if (old.at(at.a) != root.at(at.a)) {
                tell(at, heard.get(k));
            }
        }
    }

    public void listen(l path, p listener) {
        paths.add(path);
        listeners.add(listener);
        // Calls back at once on the caller's thread, unlike Firebase, which delivers value events
        // later on the main thread.
        tell(path, listener);
    }

    void tell(l path, p listener) {
        listener.b(new b_2(new f(this, path), new c.e.d.l.v.i(root.at(path.a))));
    }

    /** The store's clock (milliseconds). */
    public static class Clock {
        public long a() {
            return System.currentTimeMillis();
        }
    }
}
