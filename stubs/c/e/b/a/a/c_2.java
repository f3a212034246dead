// Stand-in for Google Mobile Ads (not served here): the ad listener (shrunk name): B() loaded,
// s(code) and u(error) failed to load.
package c.e.b.a.a;

public class c_2 {
    public void B() {
    }

    public void s(int errorCode) {
    }

    public void u(l loadAdError) {
    }
}
