// Stand-in for a shrunk string helper of Play Billing (not served here): joins two texts.
package c.b.b.a;

public class a_2 {
    public static String f(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
