package com.elbefen.mynciclib.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elbefen.mynciclib.lib.BitmapAsyncImageLoader;
import com.elbefen.mynciclib.lib.SmartMemoryCache;

import java.io.File;

/**
 * Puts a network image into an ImageView: memory cache, then the file cache
 * <cacheDir>/img/imgcache/<md5(url)>1, else a download on a background thread
 * (BitmapAsyncImageLoader does the work).
 */
public class ImageLoader {

    public static void setImageView(String url, ImageView image, String cacheDir) {
        setImageView(url, image, cacheDir, null);
    }

    public static void setImageView(String url, ImageView image, String cacheDir, SmartMemoryCache memoryCache) {
        BitmapAsyncImageLoader.setImageView(url, image, cacheDir, memoryCache);
    }

    public static void setRoundImageView(String url, ImageView image, String cacheDir) {
        setRoundImageView(url, image, cacheDir, null);
    }

    /** As setImageView, shown as a circle; the file cache keeps the original picture. */
    public static void setRoundImageView(String url, final ImageView image, String cacheDir,
                                         final SmartMemoryCache memoryCache) {
        try {
            final String key = url + "#round";
            if (memoryCache != null && memoryCache.get(key) != null) {
                image.setImageBitmap(memoryCache.get(key));
                return;
            }
            String savePath = cacheDir + "/img/imgcache/" + DataDispose.getStringMD5(url) + "1";
            File file = new File(savePath);
            if (file.exists()) {
                Bitmap bitmap = BitmapDispose.getBitmapfrom_File(file);
                if (bitmap != null) {
                    showRound(bitmap, key, image, memoryCache);
                    return;
                }
                // unreadable cache file: fetch again
                file.delete();
            }
            BitmapAsyncImageLoader.loadBitmap(url, savePath, new BitmapAsyncImageLoader.BitmapImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap, String imageUrl, String tag) {
                    if (bitmap != null && image != null) {
                        showRound(bitmap, key, image, memoryCache);
                    }
                }
            }, "round");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showRound(Bitmap bitmap, String key, ImageView image, SmartMemoryCache memoryCache) {
        Bitmap round = BitmapDispose.toRoundBitmap(bitmap);
        image.setImageBitmap(round);
        if (memoryCache != null) {
            memoryCache.put(key, round);
        }
    }
}
