/*
 * One handler class serving several listener roles for the web activity: choosing camera or album,
 * confirming a permission popup, receiving permission results, and cancelling an upload. Choosing
 * an option checks permissions first and asks the activity for an explanation popup when any are
 * missing. Confirming that popup requests the permissions through a new handler, whose action
 * tells onGranted which screen to open.
 */
package app.webview;

import android.content.Intent;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.popup.ChooseCameraOrPhotoPopup;
import com.ixrivio.app.youpai.popup.PermissionPopup;
import com.ixrivio.app.youpai.popup.UploadResProgressPopup;
import com.ixrivio.app.youpai.service.UploadResService;
import com.ixrivio.app.youpai.ui.shoot.ShootMediaActivity;
import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;
import com.ixrivio.app.youpai.utils.CustomToast;

import java.util.List;

public final class PermissionHandler implements
        PermissionPopup.PermissionOkListener,
        ChooseCameraOrPhotoPopup.OptionSelectListener,
        OnPermissionCallback,
        UploadResProgressPopup.UploadCancelListener {
    public final int action;

    public PermissionHandler(WebMainActivity webMainActivity, int action) {
        this.action = action;
        this.activity = webMainActivity;
    }

    public final WebMainActivity activity;

    @Override
    public final void onOptionSelected(String option) {
        // Any option other than "camera", including null, is treated as the album choice.
        if ("camera".equals(option)) {
            // The camera path needs the camera, audio and all three storage and media permissions
            // together. If any one is missing, the explanation popup is shown with key "camera"
            // instead.
            if (XXPermissions.isGranted(activity,
                    new String[][]{{"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                    "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}})) {
                Intent intent = new Intent(activity, ShootMediaActivity.class);
                // The type extra and shootRequestCode match onGranted's camera branch, so both
                // paths open the shoot screen the same way.
                intent.putExtra("type", 257);
                activity.startActivityForResult(intent, activity.shootRequestCode);
            } else {
                String title = activity.getString(R.string.perm_title_default);
                String hint = activity.getString(R.string.perm_hint_upload);
                activity.showPermissionPopup("camera", title, hint);
            }
        } else if (XXPermissions.isGranted(activity,
                new String[][]{{"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.WRITE_EXTERNAL_STORAGE"}})) {
            activity.openAlbum();
        } else {
            String title = activity.getString(R.string.perm_external_storage_title);
            String hint = activity.getString(R.string.perm_external_storage);
            // The keys "photo" and "camera" passed to showPermissionPopup match the cases handled
            // by onPermissionOk.
            activity.showPermissionPopup("photo", title, hint);
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling stops the running upload task, if there is one, and empties the service's URL
        // and entity lists, so nothing from this batch remains there.
        UploadResService service = activity.uploadBinder.getService();
        OSSAsyncTask task = service.uploadTask;
        if (task != null) {
            task.cancel();
        }
        service.ossUrls.clear();
        service.entities.clear();
        // progressPopup is read without a null check. When this handler is the popup's cancel
        // listener, set by ShowUploadProgressTask, the popup already exists.
        if (activity.progressPopup.isShowing()) {
            activity.progressPopup.dismiss();
        }
    }

    @Override
    public final void onGranted(List permissions, boolean allGranted) {
        // Action 2 is the camera request from onPermissionOk. Every other action, including 3 for
        // the album, opens the album when all permissions are granted.
        switch (action) {
            case 2:
                // allGranted is true only when every requested permission was granted; a partial grant
                // shows a toast instead.
                if (allGranted) {
                    Intent intent = new Intent(activity, ShootMediaActivity.class);
                    intent.putExtra("type", 257);
                    activity.startActivityForResult(intent, activity.shootRequestCode);
                } else {
                    CustomToast.getInstance()
                            .showToast("\u6ca1\u6709\u62cd\u7167\u3001\u5f55\u97f3\u548c\u5b58\u50a8\u6743\u9650");
                }
                return;
            default:
                if (allGranted) {
                    activity.openAlbum();
                } else {
                    CustomToast.getInstance().showToast("\u6ca1\u6709\u5b58\u50a8\u6743\u9650");
                }
                return;
        }
    }

    @Override
    public final void onPermissionOk(String key, String url) {
        // A null or unknown key is ignored; url is used only by the "external" case.
        if (key != null) {
            switch (key) {
                case "photo": {
                    String[] permissions = {"android.permission.READ_MEDIA_VIDEO",
                            "android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE"};
                    // Action 3 makes the new handler's onGranted open the album. This permission
                    // group matches the album check in onOptionSelected.
                    XXPermissions.with(activity).permission(new String[][]{permissions})
                            .request(new PermissionHandler(activity, 3));
                    break;
                }
                case "camera": {
                    String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                            "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.WRITE_EXTERNAL_STORAGE"};
                    // Action 2 sends the grant to the shoot screen. The five permissions match the
                    // camera check in onOptionSelected.
                    XXPermissions.with(activity).permission(new String[][]{permissions})
                            .request(new PermissionHandler(activity, 2));
                    break;
                }
                case "external":
                    // The same three storage permissions are added one at a time, and url is
                    // handed to DownloadPermissionCallback along with the request.
                    XXPermissions.with(activity).permission("android.permission.WRITE_EXTERNAL_STORAGE")
                            .permission("android.permission.READ_MEDIA_IMAGES")
                            .permission("android.permission.READ_MEDIA_VIDEO").request(new DownloadPermissionCallback(activity, url));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onDenied(List permissions, boolean doNotAskAgain) {
        // Both branches defer to the interface's default onDenied, so the action makes no
        // difference here.
        switch (action) {
            case 2:
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                return;
            default:
                OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                return;
        }
    }
}
