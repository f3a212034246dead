// Stand-in for Firebase Realtime Database (not served here): a node whose children can be walked in key order.
package c.e.d.l.v;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class i implements Iterable<m> {
    public final n c_4;

    public i(n node) {
        c_4 = node;
    }

    @Override
    public Iterator<m> iterator() {
        List<m> named = new ArrayList<>();
        for (Map.Entry<String, n> entry : c_4.children.entrySet()) {
            named.add(new m(b_2.g(entry.getKey()), entry.getValue()));
        }
        return named.iterator();
    }
}
