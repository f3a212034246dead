// Stand-in for Google Mobile Ads (not served here): the request builder; d = test device ids.
package c.e.b.a.e.a;

import java.util.HashSet;
import java.util.Set;

public class dn2 {
    public final Set<String> d = new HashSet<>();
}
