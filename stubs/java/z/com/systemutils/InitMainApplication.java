// Stand-in; no registry serves z.com.
package z.com.systemutils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitMainApplication extends Application {
    public static InitMainApplication instance;
    public static List<Activity> allACTIVITY = new ArrayList<>();
    public static Context RUNNINGContext;
    public static String AUTHCODE;
    public static String nowactivity;
    public static final Map<String, String> VALUES = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static void setValbyKey(String key, String value) {
        VALUES.put(key, value);
    }
}
