/*
 * Each tap takes the photo at the viewer's position from the list given at construction. It passes
 * that photo's source, the fragment and a new PermissionPopup on the activity to
 * DownloadUtils.downFileForPermission.
 */
package app.webview;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.github.iielse.imageviewer.core.Photo;
import com.ixrivio.app.youpai.listener.PreviewDownloadClickListener;
import com.ixrivio.app.youpai.popup.PermissionPopup;
import com.ixrivio.app.youpai.utils.DownloadUtils;

import java.util.List;

import app.imageviewer.ui.PhotoItem;

/**
 * The viewer's download button: saves the photo at the tapped position, asking for storage first.
 */
public final class DownloadClickListener implements PreviewDownloadClickListener {
    public final List<Photo> photos;
    public final Activity activity;

    public DownloadClickListener(List<Photo> photos, Activity activity) {
        this.photos = photos;
        this.activity = activity;
    }

    @Override
    public void onPreviewDownloadClick(Fragment fragment, int position) {
        // The element at any tapped position must be a PhotoItem, or the cast throws
        // ClassCastException.
        DownloadUtils.downFileForPermission(fragment, ((PhotoItem) photos.get(position)).source, new PermissionPopup(activity));
    }
}
