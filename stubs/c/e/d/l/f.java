// Stand-in for Firebase Realtime Database (not served here): a reference to a path.
package c.e.d.l;

import c.e.d.l.t.y0.o;

public class f extends n {
    public f(c.e.d.l.t.n repo, c.e.d.l.t.l path) {
        super(repo, path);
    }

    /** The reference to a child path (checked). */
    public f b(String path) {
        if (b.isEmpty()) {
            o.b(path);
        } else {
            o.a(path);
        }
        return new f(a, b.D(new c.e.d.l.t.l(path)));
    }

    /** Writes the value here (a Map writes children; null removes). */
    public void d(Object value) {
        a.set(b, value);
    }
}
