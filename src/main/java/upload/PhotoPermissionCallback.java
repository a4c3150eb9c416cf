/*
 * Handles the result of the storage permission request made before opening the gallery on the
 * upload page.
 */
package upload;

import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;

import java.util.List;

/**
 * 权限全部授予后执行上传页的 openMediaGallery()。
 */
public class PhotoPermissionCallback implements OnPermissionCallback {
    public final UploadVideoActivity activity;

    public PhotoPermissionCallback(UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // all is false when only part of the request was granted; in that case this callback opens
        // nothing.
        if (all) {
            activity.openMediaGallery();
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // never is not checked, so the same toast shows whether or not the user chose not to be
        // asked again.
        Toast.makeText(activity, "选择相册需要存储权限", Toast.LENGTH_SHORT).show();
    }
}
