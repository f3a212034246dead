// Stand-in for Firebase Realtime Database (not served here): query parameters; i = the defaults.
package c.e.d.l.t.z0;

public class j {
    public static final j i = new j();
}
