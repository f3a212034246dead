// Stand-in for Firebase Realtime Database (not served here): the push-id state (random source, last time, random digits).
package c.e.d.l.t.y0;

import java.util.Random;

public class i {
    public static final Random a = new Random();
    public static long b;
    public static final int[] c = new int[12];
}
