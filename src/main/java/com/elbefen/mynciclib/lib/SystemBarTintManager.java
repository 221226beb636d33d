package com.elbefen.mynciclib.lib;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar (API 21 and up; older systems keep theirs).
 */
public class SystemBarTintManager {

    public static void setSystemTitleColorResource(Activity activity, int colorRes, boolean darkIcons) {
        setSystemTitleColor(activity, ContextCompat.getColor(activity, colorRes), darkIcons);
    }

    /** darkIcons asks for dark status icons on a light colour (API 23 and up). */
    public static void setSystemTitleColor(Activity activity, int color, boolean darkIcons) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
