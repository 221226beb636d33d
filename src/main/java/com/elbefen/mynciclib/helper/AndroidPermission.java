package com.elbefen.mynciclib.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions: each method returns true when all of its permissions are granted,
 * otherwise asks for them (the answer comes to the activity's onRequestPermissionsResult with
 * the request code noted) and returns false.
 */
public class AndroidPermission {

    /** Storage, request code 50; WRITE_EXTERNAL_STORAGE comes first. */
    public static boolean getExternalStoragePermissions(Activity activity) {
        return check(activity, 50, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Phone state, request code 130. */
    public static boolean getReadPhoneStatePermissions(Activity activity) {
        return check(activity, 130, Manifest.permission.READ_PHONE_STATE);
    }

    /** Camera, request code 20. */
    public static boolean getCameraPermissions(Activity activity) {
        return check(activity, 20, Manifest.permission.CAMERA);
    }

    /** Fine and coarse location, request code 30. */
    public static boolean getLocationPermissions(Activity activity) {
        return check(activity, 30, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static boolean check(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
