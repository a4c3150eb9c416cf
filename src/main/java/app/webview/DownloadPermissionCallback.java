/*
 * Holds the context and url until the permission result arrives, then downloads through
 * DownloadUtils.downFile.
 */
package app.webview;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.ixrivio.app.youpai.utils.DownloadUtils;

import java.util.List;

/**
 * Downloads url once every requested storage permission is granted; a refusal downloads nothing.
 */
public final class DownloadPermissionCallback implements OnPermissionCallback {
    public final Context context;
    public final String url;

    public DownloadPermissionCallback(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onGranted(List<String> permissions, boolean allGranted) {
        // allGranted is false when only some of the requested permissions were granted, so a
        // partial grant downloads nothing too.
        if (allGranted) {
            DownloadUtils.downFile(context, url);
        }
    }
}
