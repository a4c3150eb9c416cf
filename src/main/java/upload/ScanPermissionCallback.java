/*
 * Handles the result of the camera permission request made before scanning on the upload page.
 */
package upload;

import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;

import java.util.List;

/**
 * 权限全部授予后执行上传页的 startScan()。
 */
public class ScanPermissionCallback implements OnPermissionCallback {
    public final UploadVideoActivity activity;

    public ScanPermissionCallback(UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // all is false when only part of the request was granted; in that case scanning does not
        // start here.
        if (all) {
            activity.startScan();
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // never is not checked, so the same toast shows whether or not the user chose not to be
        // asked again.
        Toast.makeText(activity, "扫码需要相机权限", Toast.LENGTH_SHORT).show();
    }
}
