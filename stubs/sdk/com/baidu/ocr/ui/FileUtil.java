/* Stand-in for the Baidu OCR UI's FileUtil: the file the recognition screens save into. */
package com.baidu.ocr.ui;

import android.content.Context;

import java.io.File;

public class FileUtil {
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
