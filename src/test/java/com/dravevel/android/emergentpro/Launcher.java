/*
 * Runs the app under Robolectric as a console session. It launches the splash with the id from the
 * device system property, then builds every activity the app starts and records every dialog it
 * shows. It prints each window's visible texts whenever they change, and each new toast. It stops
 * after 50 rounds in a row with nothing new; each round moves looper time 100 ms ahead and sleeps
 * 30 ms.
 */
package com.dravevel.android.emergentpro;

import static com.dravevel.android.emergentpro.AppTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The start (see README): builds each page the app starts and prints what it shows until nothing new does. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Each window mapped to the text last recorded for it; insertion order keeps the output order
     * stable.
     */
    private final Map<Window, String> pages = new LinkedHashMap<>();

    @Test
    public void start() throws Exception {
        // Reuses AppTest's per-test setup for the backend, storage and permissions.
        new AppTest().phone();
        pages.put(splash(System.getProperty("device")).getWindow(), "");
        for (int quiet = 0, toasts = 0; quiet < 50; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            // Intents without a component, such as a settings action, are popped but not built;
            // each one resets the quiet count.
            for (Intent intent; (intent = nextStarted()) != null; quiet = 0) {
                if (intent.getComponent() != null) {
                    build(intent);
                }
            }
            if (ShadowDialog.getLatestDialog() != null) {
                pages.putIfAbsent(ShadowDialog.getLatestDialog().getWindow(), "");
            }
            // setValue returns the old text, so one call both stores the new text and compares it.
            for (Map.Entry<Window, String> page : pages.entrySet()) {
                View root = page.getKey().getDecorView();
                Context owner = page.getKey().getContext();
                String texts = (owner instanceof Activity ? owner.getClass().getSimpleName() : "Dialog") + ": " + texts(root, new StringBuilder());
                // Because of the short-circuit, a hidden window keeps its old stored text and
                // prints on reappearing only if the text differs from that.
                if (root.isShown() && !texts.equals(page.setValue(texts))) {
                    System.out.println("== " + texts);
                    quiet = 0;
                }
            }
            // toasts counts the toasts already printed; each new one resets the quiet count.
            for (; toasts < ShadowToast.shownToastCount(); toasts++, quiet = 0) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private void build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        pages.put(Robolectric.buildActivity(type, intent).setup().get().getWindow(), "");
        // The tabs screen hosts its pages inside itself, so the intent of its current tab is built
        // as well.
        if (type == TabMainActivity.class) {
            build(currentTab());
        }
    }

    /**
     * Depth-first walk that collects each visible, non-empty TextView's text, buttons included,
     * each followed by " | ".
     */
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
