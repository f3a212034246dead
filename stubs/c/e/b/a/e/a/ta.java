// Stand-in for Google Mobile Ads (not served here): the mediation adapter creator.
package c.e.b.a.e.a;

public class ta {
}
