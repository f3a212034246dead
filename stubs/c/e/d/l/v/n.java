// Stand-in for Firebase Realtime Database (not served here): a node of the in-process tree; a leaf value
// or named children. Nodes never change: a write builds new nodes along its path.
package c.e.d.l.v;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class n {
    public static final n EMPTY = new n(null, new TreeMap<String, n>());

    final Object value;
    final TreeMap<String, n> children;

    n(Object value, TreeMap<String, n> children) {
        this.value = value;
        this.children = children;
    }

    /** A node for a written value: a Map gives children, null gives the empty node. */
    public static n of(Object value) {
        if (value == null) {
            return EMPTY;
        }
        if (value instanceof Map) {
            TreeMap<String, n> kids = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                n child = of(entry.getValue());
                if (child != EMPTY) {
                    kids.put(String.valueOf(entry.getKey()), child);
                }
            }
            return kids.isEmpty() ? EMPTY : new n(null, kids);
        }
        // Keeps any object as a leaf, unlike Firebase, which turns bean objects into maps of their
        // fields.
        return new n(value, new TreeMap<String, n>());
    }

    public n at(String[] path) {
        n node = this;
        for (String key : path) {
            n child = node.children.get(key);
            node = child != null ? child : EMPTY;
        }
        return node;
    }

    /** A copy of this tree with the node at path[from..] replaced. */
    public n with(String[] path, int from, n node) {
        if (from == path.length) {
            return node;
        }
        TreeMap<String, n> kids = new TreeMap<>(children);
        n child = at(new String[]{path[from]}).with(path, from + 1, node);
        if (child == EMPTY) {
            kids.remove(path[from]);
        } else {
            kids.put(path[from], child);
        }
        return kids.isEmpty() ? EMPTY : new n(null, kids);
    }

    /** The plain value: the leaf value, a Map of the children's values, or null when empty. */
    public Object getValue() {
        if (value != null || children.isEmpty()) {
            return value;
        }
        // Always a Map here, while Firebase gives a List when the child keys look like array
        // indices.
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, n> entry : children.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getValue());
        }
        return map;
    }
}
