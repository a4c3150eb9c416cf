/*
 * Permission-gated image download. downFileForPermission checks PERMISSIONS and either calls
 * downFile at once or fills the caller's PermissionPopup, whose listener asks XXPermissions and
 * hands the outcome to DownloadPermissionCallback. downFile fetches the url on an OkHttp
 * background thread and streams the body into the public Pictures directory. It then registers the
 * file with the media scanner and posts a toast to the main thread, on success or failure.
 */
package com.ixrivio.app.youpai.utils;

import android.Manifest;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.XXPermissions;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.popup.PermissionPopup;

import java.io.File;
import java.io.IOException;

import app.webview.DownloadPermissionCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Saves a viewed image into the public Pictures folder once the storage permission is held.
 */
public class DownloadUtils {
    /**
     * XXPermissions.isGranted is given all three, so the direct download happens only when the
     * whole set counts as granted.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};

    /**
     * Downloads at once when the permission is held; otherwise the popup explains why, and its OK asks Android,
     * downloading on grant.
     */
    public static void downFileForPermission(Fragment fragment, String url, PermissionPopup popup) {
        FragmentActivity activity = fragment.requireActivity();
        if (XXPermissions.isGranted(activity, PERMISSIONS)) {
            downFile(activity, url);
            return;
        }
        // Type and url are stored on the popup, while the listener below reads the url from its
        // own argument rather than from url.
        popup.permissionType = "external";
        popup.downloadUrl = url;
        // The system request starts only from the popup's OK; what follows a grant or a denial is
        // up to DownloadPermissionCallback, given the activity and url.
        popup.listener = (permissionType, downloadUrl) -> XXPermissions.with(activity).permission(PERMISSIONS)
                .request(new DownloadPermissionCallback(activity, downloadUrl));
        popup.setTexts(activity.getString(R.string.perm_external_storage_title),
                activity.getString(R.string.perm_download));
        popup.showPopupWindow();
    }

    /**
     * Fetches url into Pictures/&lt;last path segment&gt;, adds it to the gallery and tells the user.
     */
    public static void downFile(Context context, String url) {
        // The name is the url's last path segment, so a url ending in /a/b.jpg?x=1 saves as b.jpg,
        // and an existing file of that name is overwritten.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Uri.parse(url).getLastPathSegment());
        // OkHttp callbacks run on a background thread, but toasts must be shown on the main
        // thread, hence this handler.
        Handler main = new Handler(Looper.getMainLooper());
        // A fresh client per call; enqueue returns at once and the transfer happens off the
        // caller's thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> CustomToast.getInstance().showToast(context.getString(R.string.download_failed)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response and its body on every path, including the
                // thrown HTTP error.
                try (Response r = response) {
                    // A 404 or 500 is not an OkHttp failure, so it is turned into an IOException
                    // to reach the same failure toast.
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // The result isn't checked; if the folder can't be made, opening the sink
                    // fails with an IOException instead.
                    file.getParentFile().mkdirs();
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(r.body().source());
                    }
                    // Without the scan the gallery would not list the new file until the media
                    // store found it by other means.
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                    main.post(() -> CustomToast.getInstance()
                            .showToast(context.getString(R.string.download_saved, file.getAbsolutePath())));
                } catch (IOException e) {
                    // Reuses onFailure so every error, HTTP or disk, ends in the same
                    // download_failed toast on the main thread.
                    onFailure(call, e);
                }
            }
        });
    }
}
