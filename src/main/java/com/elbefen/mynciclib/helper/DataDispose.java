package com.elbefen.mynciclib.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers: toasts, units, digests, image download, number and time formatting.
 */
public class DataDispose {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String getStringMD5(String str) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Lower-case hex MD5 of the app's first signing certificate ("" when none can be read). */
    public static String getPackageMD5(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            return toHex(MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** True when every character is a common Chinese character (and there is at least one). */
    public static boolean iSChineseStr(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5]+");
    }

    public static boolean isApplicationInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Downloads the image to savePath and decodes it from there; null when either step fails
     * (a partial file is removed).
     */
    public static Bitmap loadImageFromUrl(String url, String savePath) {
        File file = new File(savePath);
        if (!new FileLoader().loadNetFile(url, savePath)) {
            return null;
        }
        Bitmap bitmap = BitmapDispose.getBitmapfrom_File(file);
        if (bitmap == null) {
            file.delete();
        }
        return bitmap;
    }

    /** Rounds half up to the given number of decimals, e.g. (116.3974281, 6) gives 116.397428. */
    public static double roundDoubleChange(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** Milliseconds since 1970 as local "yyyy-MM-dd HH:mm". */
    public static String LongTimetoString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
