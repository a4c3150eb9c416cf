/*
 * Keeps the selected media in a list that only grows: setData appends and the whole grid is
 * redrawn, and nothing here removes an entry. Each bound row loads its thumbnail by path and wires
 * two gestures. A tap on delete writes the row's path and current index into the activity's
 * deletePath and deletePosition. It then shows the activity's single confirm popup, whose listener
 * is that activity.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.popup.SureDeleteImagePopup;
import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import upload.MediaItemListener;

/**
 * 上传页的已选媒体网格：缩略图和删除按钮。删除先经 SureDeleteImagePopup 确认，长按交给 itemListener 拖动排序。
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {

    /**
     * Empty marker. The delete button casts listener to UploadVideoActivity, so only that activity may be set.
     */
    public interface MediaAdapterListener {
    }

    public final int layoutId;
    public List<LocalMedia> items = new ArrayList<>();
    public MediaAdapterListener listener;
    /**
     * Called without a null check on every long press, so it must be set before the grid can be
     * touched.
     */
    public MediaItemListener itemListener;

    public MediaAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 新选或新拍的媒体接在已选的后面。
     */
    public void setData(List<LocalMedia> list) {
        // Duplicates are not checked: items [a, b] plus [b, c] become [a, b, b, c].
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(holder.itemView).load(items.get(position).getPath()).centerCrop().into(holder.image);
        holder.delete.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind, because dragging can
            // move the holder after it was bound. NO_POSITION means the row is being removed or
            // laid out, so the tap is ignored.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            UploadVideoActivity activity = (UploadVideoActivity) listener;
            activity.deletePath = items.get(index).getPath();
            activity.deletePosition = index;
            if (activity.deleteImagePopup == null) {
                activity.deleteImagePopup = new SureDeleteImagePopup(activity);
                activity.deleteImagePopup.listener = activity;
            }
            activity.deleteImagePopup.showPopupWindow();
        });
        holder.itemView.setOnLongClickListener(v -> {
            itemListener.onItemLongClick(holder);
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ImageView delete;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
            delete = view.findViewById(R.id.iv_del);
        }
    }
}
