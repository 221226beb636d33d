/* Stand-in for BGA QRCode's ScanBoxView: the scan frame; keeps its tip text and style. */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.View;

public class ScanBoxView extends View {
    private String tipText = "";
    private boolean barcodeStyle;

    public ScanBoxView(Context context) {
        super(context);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setIsBarcode(boolean barcodeStyle) {
        this.barcodeStyle = barcodeStyle;
    }
}
