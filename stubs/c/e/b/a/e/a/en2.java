// Stand-in for Google Mobile Ads (not served here): the interstitial's manager; e = the loaded ad, or null.
package c.e.b.a.e.a;

public class en2 {
    public jl2 e;
}
