// Stand-in for Firebase Realtime Database (not served here): ValueEventListener (shrunk name).
package c.e.d.l;

public interface p {
    void a(c_2 error);

    void b(b_2 snapshot);
}
