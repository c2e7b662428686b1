// Stand-in; no registry serves z.com.
package z.com.basic;

import android.widget.Toast;

import z.com.systemutils.InitMainApplication;

public class ShowToast {
    public static void showText(String text) {
        Toast.makeText(InitMainApplication.instance, text, Toast.LENGTH_SHORT).show();
    }
}
