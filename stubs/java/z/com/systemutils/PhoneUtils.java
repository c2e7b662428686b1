// Stand-in; no registry serves z.com.
package z.com.systemutils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class PhoneUtils {
    public static int color;

    public static void InitApplication(int icon, int smallIcon, int color, int noDataLayout) {
        PhoneUtils.color = color;
    }

    public static void closeApp() {
        for (Activity activity : InitMainApplication.allACTIVITY) {
            activity.finish();
        }
        InitMainApplication.allACTIVITY.clear();
    }

    public static void clearSocketcount(String page) {
    }

    public static void href2Setting() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        InitMainApplication.instance.startActivity(intent);
    }
}
