/*
 * Reorders the upload page's selected media in place in mediaAdapter.items and announces each move
 * to the adapter, so the list and the shown order stay the same.
 */
package upload;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;

import java.util.Collections;

/**
 * 拖动调整已选媒体的顺序（由长按开始，见 MediaItemListener），不支持滑动删除。
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public final UploadVideoActivity activity;

    public ItemTouchCallback(UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions let items move across rows as well as along them; swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Off, so a drag begins only where startDrag is called.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The swap comes before the notify so the adapter's data already matches the move it
        // animates. For example, [A,B,C] with from 0 and to 1 becomes [B,A,C].
        Collections.swap(activity.mediaAdapter.items, from, to);
        activity.mediaAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
