// Stand-in for Firebase Realtime Database (not served here): a snapshot's children as snapshots.
package c.e.d.l;

import java.util.Iterator;

public class a_2 implements Iterable<b_2> {
    public final b_2 a;
    public final Iterator<c.e.d.l.v.m> b;

    public a_2(b_2 snapshot, Iterator<c.e.d.l.v.m> children) {
        a = snapshot;
        b = children;
    }

    @Override
    public Iterator<b_2> iterator() {
        return new a_2$a(this);
    }
}
