/* Stand-in for BGA QRCode's BarcodeType: which kind of code the camera looks for. */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ONE_DIMENSION, TWO_DIMENSION
}
