// Stand-in for BGA QRCode's cn.bingoogolapple.qrcode.core.BarcodeType: the kinds of code a scan looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** Every format the decoder reads. */
    ALL
}
