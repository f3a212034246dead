// Stand-in for Firebase Realtime Database (not served here): the database; a() the one in-process instance.
package c.e.d.l;

public class i {
    static final i instance = new i();
    final c.e.d.l.t.n repo = new c.e.d.l.t.n();

    public static i a() {
        return instance;
    }

    /** The root reference. */
    public f b() {
        return new f(repo, new c.e.d.l.t.l(""));
    }
}
