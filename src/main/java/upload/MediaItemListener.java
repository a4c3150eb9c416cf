/*
 * Starts dragging a held item through the upload page's ItemTouchHelper, which ItemTouchCallback
 * drives.
 */
package upload;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;

/**
 * 长按已选媒体开始拖动排序。
 */
public class MediaItemListener {
    public final UploadVideoActivity activity;

    public MediaItemListener(UploadVideoActivity activity) {
        this.activity = activity;
    }

    public void onItemLongClick(RecyclerView.ViewHolder holder) {
        // The holder must belong to the RecyclerView the helper is attached to.
        activity.itemTouchHelper.startDrag(holder);
    }
}
