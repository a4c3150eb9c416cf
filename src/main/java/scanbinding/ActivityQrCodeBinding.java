package scanbinding;

import android.view.View;

/**
 * Binding of activity_qr_code: the root, the back button and the scanner view.
 */
public final class ActivityQrCodeBinding {
    public final View root;
    public final View ivBack;
    public final View zxingView;

    /** layout: the merged binding's number for the layout it was made for. */
    public ActivityQrCodeBinding(View root, View ivBack, View zxingView, int layout) {
        this.root = root;
        this.ivBack = ivBack;
        this.zxingView = zxingView;
    }
}
