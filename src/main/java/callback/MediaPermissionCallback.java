package callback;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * Answer to the media permission request of the tab screens: once the user has answered, either
 * way, isApplyPermission is stored so the request is not made again.
 */
public class MediaPermissionCallback implements OnPermissionCallback {
    public final Activity activity;

    public MediaPermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        SharedPreferencesUtil.putData("isApplyPermission", true);
    }

    @Override
    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
        SharedPreferencesUtil.putData("isApplyPermission", true);
    }
}
