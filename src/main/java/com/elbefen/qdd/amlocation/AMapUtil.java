package com.elbefen.qdd.amlocation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.elbefen.mynciclib.helper.DataDispose;
import com.elbefen.mynciclib.helper.ScreenUtils;
import com.elbefen.qdd.ApplicationApp;
import com.elbefen.qdd.R;

/**
 * 地图工具
 */
public class AMapUtil {

    /**
     * 标记图标：店铺图片已在图片缓存中时用它，否则用默认店铺图，画成位图。
     */
    public static Bitmap viewToBitmap(Context context, String imgUrl) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Bitmap picture = null;
        if (imgUrl != null && !imgUrl.isEmpty()) {
            picture = BitmapFactory.decodeFile(ApplicationApp.savePath + "/img/imgcache/" + DataDispose.getStringMD5(imgUrl) + "1");
        }
        if (picture != null) {
            view.setImageBitmap(picture);
        } else {
            view.setImageResource(R.mipmap.shop_image_normal);
        }
        int size = ScreenUtils.dip2px(context, 40);
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
