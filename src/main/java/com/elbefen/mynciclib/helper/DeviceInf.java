package com.elbefen.mynciclib.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Identity and description of this device for the push server's reg_device command.
 */
public class DeviceInf {

    /** ANDROID_ID, or a random id kept in the preferences when the system gives none. */
    public static String loadDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("deviceinf", Context.MODE_PRIVATE);
        id = sp.getString("deviceid", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceid", id).commit();
        }
        return id;
    }

    /** JSON text: brand, model, Android version and API level, package. */
    public static String getDeviceInf(Context context) {
        JSONObject inf = new JSONObject();
        try {
            inf.put("brand", Build.BRAND);
            inf.put("model", Build.MODEL);
            inf.put("release", Build.VERSION.RELEASE);
            inf.put("sdk", Build.VERSION.SDK_INT);
            inf.put("package", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inf.toString();
    }
}
