// Stand-in for Google Mobile Ads (not served here): the initialization listener (shrunk name).
package c.e.b.a.a.x;

public interface c_2 {
    void a(b_2 initializationStatus);
}
