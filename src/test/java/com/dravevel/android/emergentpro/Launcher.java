package com.dravevel.android.emergentpro;

import static com.dravevel.android.emergentpro.AppTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (see README): plays the phone, builds each page the app starts, and prints each page's class and
 * visible texts when they change, and each toast, until nothing new shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private final Map<Object, String> pages = new LinkedHashMap<>();

    @Test
    public void start() throws Exception {
        new AppTest().phone();
        pages.put(splash(System.getProperty("device")), "");
        for (int quiet = 0, toasts = 0; quiet < 50; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            for (Intent intent; (intent = nextStarted()) != null; quiet = 0) {
                if (intent.getComponent() != null) {
                    build(intent);
                }
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                pages.putIfAbsent(dialog, "");
            }
            for (Map.Entry<Object, String> page : pages.entrySet()) {
                Object o = page.getKey();
                View root = (o instanceof Dialog ? ((Dialog) o).getWindow() : ((Activity) o).getWindow()).getDecorView();
                String texts = o.getClass().getSimpleName() + ": " + texts(root, new StringBuilder());
                if (root.isShown() && !texts.equals(page.setValue(texts))) {
                    System.out.println("== " + texts);
                    quiet = 0;
                }
            }
            for (; toasts < ShadowToast.shownToastCount(); toasts++, quiet = 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private void build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        pages.put(Robolectric.buildActivity(type, intent).setup().get(), "");
        if (type == TabMainActivity.class) {
            build(currentTab());
        }
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
