// Stand-in for Firebase Remote Config (not served here): values from a local map filled by setDefaults;
// absent keys give false and "".
package c.e.d.s;

import java.util.HashMap;
import java.util.Map;

public class g {
    static final g instance = new g();
    final Map<String, Object> values = new HashMap<>();

    public static g b() {
        return instance;
    }

    public void setDefaults(Map<String, Object> defaults) {
        values.clear();
        values.putAll(defaults);
    }

    public boolean a(String key) {
        // Only "true" in any case counts here, while Remote Config also reads "1", "yes", "on" and
        // similar as true.
        return Boolean.parseBoolean(c(key));
    }

    public String c(String key) {
        Object value = values.get(key);
        return value != null ? String.valueOf(value) : "";
    }
}
