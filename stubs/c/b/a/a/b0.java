// Stand-in for Play Billing (not served here): the consume time-out answer.
package c.b.a.a;

public class b0 implements Runnable {
    final i listener;
    final h params;

    public b0(i listener, h params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void run() {
        listener.a(u.m, params.a);
    }
}
