// Stand-in for Firebase Realtime Database (not served here): a database error (never raised in-process).
package c.e.d.l;

public class c_2 {
}
