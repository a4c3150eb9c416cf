package scanbinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Binding of activity_qr_code: the root, the back button and the scanner view.
 */
public final class ActivityQrCodeBinding {
    public final RelativeLayout root;
    public final ImageView ivBack;
    public final ZXingView zxingView;

    /** layout: the merged binding's number for the layout it was made for. */
    public ActivityQrCodeBinding(RelativeLayout root, ImageView ivBack, ZXingView zxingView, int layout) {
        this.root = root;
        this.ivBack = ivBack;
        this.zxingView = zxingView;
    }
}
