// Stand-in for StatusBarUtil (com.jaeger.library), written from the app's callers: status-bar
// colour and light/dark icons on the framework Window and androidx.core.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

public class StatusBarUtil {
    /** Colours the status bar; statusBarAlpha (0..255) darkens the colour, 0 keeps it as it is. */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        float keep = 1 - statusBarAlpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f)));
    }

    /** Dark status-bar icons, for light backgrounds. */
    public static void setLightMode(Activity activity) {
        setDarkIcons(activity, true);
    }

    /** Light status-bar icons, for dark backgrounds. */
    public static void setDarkMode(Activity activity) {
        setDarkIcons(activity, false);
    }

    private static void setDarkIcons(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(dark);
    }
}
