// Stand-in for Firebase Realtime Database (not served here): a named node (a child key with its node).
package c.e.d.l.v;

public class m {
    public final b_2 a;
    public final n b;

    public m(b_2 key, n node) {
        a = key;
        b = node;
    }
}
