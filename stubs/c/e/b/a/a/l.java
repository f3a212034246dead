// Stand-in for Google Mobile Ads (not served here): a load error (shrunk name).
package c.e.b.a.a;

public class l {
}
