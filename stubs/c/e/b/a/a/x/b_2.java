// Stand-in for Google Mobile Ads (not served here): the initialization status (shrunk name).
package c.e.b.a.a.x;

public class b_2 {
}
