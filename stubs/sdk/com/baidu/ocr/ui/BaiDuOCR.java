/* Stand-in for the Baidu OCR UI: there is no camera or recognition service here, so the
 * recognition screens are not opened and no result comes back; the forms are typed by hand. */
package com.baidu.ocr.ui;

import android.app.Activity;

public class BaiDuOCR {
    public static void startIDCardOnRec(Activity activity) {
    }

    public static void startIDCardBackRec(Activity activity) {
    }

    public static void startBankCardRec(Activity activity) {
    }

    public static void startBuissnessCardRec(Activity activity) {
    }
}
