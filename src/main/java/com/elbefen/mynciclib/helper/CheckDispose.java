package com.elbefen.mynciclib.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * Network state and running-service checks.
 */
public class CheckDispose {

    /** True when a network is connected. */
    public static boolean checkNetUsable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when a service of this class name is running (in any package). */
    public static boolean serverIsWorked(Context context, String className) {
        return getServerPackageName(context, className).length() > 0;
    }

    /** Package of the running service of this class name, "" when none runs. */
    public static String getServerPackageName(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return "";
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return info.service.getPackageName();
                }
            }
        }
        return "";
    }
}
