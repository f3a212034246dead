// Stand-in for Play Billing (not served here): the acknowledge time-out answer.
package c.b.a.a;

public class f0 implements Runnable {
    final b_2 listener;

    public f0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(u.m);
    }
}
