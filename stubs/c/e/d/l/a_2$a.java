// Stand-in for Firebase Realtime Database (not served here): the iterator over a snapshot's children.
package c.e.d.l;

import java.util.Iterator;

public class a_2$a implements Iterator<b_2> {
    final a_2 children;

    public a_2$a(a_2 children) {
        this.children = children;
    }

    @Override
    public boolean hasNext() {
        return children.b.hasNext();
    }

    @Override
    public b_2 next() {
        c.e.d.l.v.m child = children.b.next();
        return new b_2(children.a.b.b(child.a.a), new c.e.d.l.v.i(child.b));
    }
}
