/* Stand-in for the Baidu OCR UI: there is no camera or recognition service here. The card and
 * licence screens let the person pick the picture from the album instead (the image selector,
 * request 66, which the forms handle for the tapped slot) and recognise nothing, so the fields
 * are typed by hand; the bank card screen is not opened and no result comes back. */
package com.baidu.ocr.ui;

import android.app.Activity;

import com.yongchun.library.view.ImageSelectorActivity;

public class BaiDuOCR {
    public static void startIDCardOnRec(Activity activity) {
        ImageSelectorActivity.start(activity, 1);
    }

    public static void startIDCardBackRec(Activity activity) {
        ImageSelectorActivity.start(activity, 1);
    }

    public static void startBankCardRec(Activity activity) {
    }

    public static void startBuissnessCardRec(Activity activity) {
        ImageSelectorActivity.start(activity, 1);
    }
}
