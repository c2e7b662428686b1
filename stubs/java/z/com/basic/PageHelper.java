// Stand-in; no registry serves z.com.
package z.com.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PageHelper {
    public static void startActivity(Activity from, Activity to) {
        startActivity(from, to, null);
    }

    public static void startActivity(Activity from, Activity to, Bundle bundle) {
        Intent intent = new Intent(from, to.getClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }
}
