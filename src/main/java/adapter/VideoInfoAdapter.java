/*
 * Binds each UploadResBean of the list it was last given to one row. The adapter keeps that list
 * object itself, so a row shows whatever the list holds at the moment it is bound. After entries
 * change, the owner has to call a notify method before the changed rows are redrawn. Until setList
 * is called, the list is empty and no rows show.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.db.bean.UploadResBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传队列：每行一个待传文件，显示单号、文件名、状态和进度。列表直接引用上传服务的队列，进度变化后按行刷新。
 */
public class VideoInfoAdapter extends RecyclerView.Adapter<VideoInfoAdapter.Holder> {
    public final int layoutId;
    /**
     * Starts empty so getItemCount works before setList.
     */
    public List<UploadResBean> list = new ArrayList<>();

    public VideoInfoAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setList(List<UploadResBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UploadResBean bean = list.get(position);
        holder.number.setText(bean.getExpressNumber());
        holder.name.setText(bean.getFileName());
        holder.status.setText(bean.getStatue());
        // The same int drives the text and the bar: 42 gives "42%" and sets the bar to 42.
        // ProgressBar clamps values outside its range.
        holder.progress.setText(bean.getUploadProgress() + "%");
        holder.progressBar.setProgress(bean.getUploadProgress());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView number;
        public final TextView name;
        public final TextView status;
        public final TextView progress;
        public final ProgressBar progressBar;

        public Holder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_number);
            name = view.findViewById(R.id.tv_name);
            status = view.findViewById(R.id.tv_status);
            progress = view.findViewById(R.id.tv_progress);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
