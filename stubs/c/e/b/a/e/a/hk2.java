// Stand-in for Google Mobile Ads (not served here): the ad client factory.
package c.e.b.a.e.a;

public class hk2 {
}
