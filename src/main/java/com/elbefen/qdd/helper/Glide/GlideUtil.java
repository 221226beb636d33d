/*
 * Loads an image URL into an ImageView through Glide in one of three shapes: unchanged, cut to a
 * circle by GlideCircleTransform, or with rounded corners by GlideRoundTransform. Each shape has a
 * second overload that takes a drawable resource id for the loading, error and null-URL states.
 * Those overloads, and every shaped load, center-crop the image to the view before any shape
 * transform runs.
 */
package com.elbefen.qdd.helper.Glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    //加载图片
    public static void loadImg(Context context, String image_url, ImageView view) {
        Glide.with(context).load(image_url).into(view);
    }

    //加载图片
    public static void loadImg(Context context, String image_url, ImageView view, int img_default) {
        // The same resource fills all three slots, so the view shows one image while loading,
        // after a failed load, and when the URL is null.
        Glide.with(context).load(image_url).placeholder(img_default).error(img_default).fallback(img_default).centerCrop().into(view);
    }

    //加载圆形图片
    public static void loadRoundImg(Context context, String image_url, ImageView view) {
        Glide.with(context).load(image_url).centerCrop()
                .transform(new GlideCircleTransform(context))
                .into(view);
    }

    //加载圆形图片
    public static void loadRoundImg(Context context, String image_url, ImageView view, int img_default) {
        Glide.with(context).load(image_url).placeholder(img_default).error(img_default).fallback(img_default).centerCrop()
                .transform(new GlideCircleTransform(context))
                .into(view);
    }

    //加载圆角图片
    public static void loadRoundCornerImg(Context context, String image_url, ImageView view) {
        Glide.with(context).load(image_url).centerCrop()
                .transform(new GlideRoundTransform(context))
                .into(view);
    }

    //加载圆角图片
    public static void loadRoundCornerImg(Context context, String image_url, ImageView view, int img_default) {
        Glide.with(context).load(image_url).placeholder(img_default).error(img_default).fallback(img_default).centerCrop()
                .transform(new GlideRoundTransform(context))
                .into(view);
    }
}
