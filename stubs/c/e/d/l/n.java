// Stand-in for Firebase Realtime Database (not served here): a query at a path; a = the store, b = the path.
package c.e.d.l;

public class n {
    public final c.e.d.l.t.n a;
    public final c.e.d.l.t.l b;

    public n(c.e.d.l.t.n repo, c.e.d.l.t.l path) {
        a = repo;
        b = path;
    }

    /** Adds a value listener; it hears the current value at once and each change after. */
    public p a(p listener) {
        a.listen(b, listener);
        return listener;
    }
}
