/* Stand-in for the Baidu OCR UI's RecognizeService: recognises nothing, so a bank card result
 * comes back (on the main looper) with an empty number. */
package com.baidu.ocr.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RecognizeService {
    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recBankCard(Context context, String filePath, final ServiceListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult("{\"no\":\"\"}");
            }
        });
    }
}
