// Stand-in for Firebase Realtime Database (not served here): a snapshot; a = its node, b = its reference.
package c.e.d.l;

public class b_2 {
    public final c.e.d.l.v.i a;
    public final f b;

    public b_2(f ref, c.e.d.l.v.i node) {
        a = node;
        b = ref;
    }

    /** The snapshot of a child path. */
    public b_2 a(String path) {
        f child = b.b(path);
        return new b_2(child, new c.e.d.l.v.i(a.c_4.at(new c.e.d.l.t.l(path).a)));
    }
}
