// Stand-in for Firebase Realtime Database (not served here): path validation; b for paths from the root.
package c.e.d.l.t.y0;

public class o {
    public static void a(String path) {
        if (path.isEmpty() || path.matches(".*[.#$\\[\\]\\x00-\\x1f\\x7f].*")) {
            throw new IllegalArgumentException("Invalid Firebase Database path: " + path
                    + ". Paths must be non-empty and not contain '.', '#', '$', '[', or ']'");
        }
    }

    public static void b(String path) {
        a(path.startsWith(".info") ? path.substring(5) : path);
    }
}
