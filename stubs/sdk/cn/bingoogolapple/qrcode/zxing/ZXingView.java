/* Stand-in for BGA QRCode's ZXingView: the camera gives no frames (see QRCodeView), but
 * decodeQRCode(path) really decodes the picture file with zxing core and reports the text (or
 * null) to the delegate on the main looper. */
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    private BarcodeType barcodeType;
    private Map<DecodeHintType, Object> hints;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept for the camera; a picture is decoded for every format, as the library does. */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hints) {
        this.barcodeType = barcodeType;
        this.hints = hints;
    }

    /** Decoded in a main-looper task, so a test sees the answer after idling the main looper. */
    public void decodeQRCode(final String picturePath) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String text = decode(picturePath);
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(text);
                }
            }
        });
    }

    private static String decode(String picturePath) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            Map<DecodeHintType, Object> allHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            allHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            allHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            allHints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE,
                    BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODABAR, BarcodeFormat.ITF));
            MultiFormatReader reader = new MultiFormatReader();
            try {
                return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), allHints).getText();
            } catch (Exception e) {
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), allHints).getText();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
