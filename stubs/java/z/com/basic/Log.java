// Stand-in; no registry serves z.com.
package z.com.basic;

public class Log {
    public static void e(String msg) {
        android.util.Log.e("emergent", String.valueOf(msg));
    }
}
