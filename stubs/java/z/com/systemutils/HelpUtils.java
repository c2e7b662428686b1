// Stand-in; no registry serves z.com.
package z.com.systemutils;

public class HelpUtils {
    public static boolean isnotNull(Object value) {
        return value != null && value.toString().trim().length() > 0;
    }

    public static String getSfromI(Object value) {
        return value == null ? "" : value.toString();
    }
}
