/*
 * Row count and row types depend on whether headerView is set, whether items is empty, and which
 * state view is configured. With records, the rows are the header and then one row per record.
 * Without records, a single state row follows the header when emptyView or loadingLayout is set.
 * Every setter redraws the whole list. The header and the state row span both columns of the
 * staggered grid.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.entity.HomeRecommendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表: 头部视图，其后是推荐商品；没有商品时显示加载中或错误视图。
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_STATE = 1;
    public static final int TYPE_ITEM = 2;

    public final List<HomeRecommendEntity.DataDTO.RecordsDTO> items = new ArrayList<>();
    public View headerView;
    /** 错误视图；为 null 时状态位显示 loadingLayout */
    public View emptyView;
    public int loadingLayout;

    public void addHeaderLayout(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void setData(List<HomeRecommendEntity.DataDTO.RecordsDTO> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void setLoadingLayout(int layoutId) {
        // emptyView is cleared because binding prefers it over loadingLayout; without this the
        // error view would stay up.
        emptyView = null;
        loadingLayout = layoutId;
        notifyDataSetChanged();
    }

    public int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        if (items.isEmpty()) {
            // For example, a header, no records and loadingLayout set give 1 + 1 = 2 rows; no
            // header and neither state set give 0.
            return headerCount() + (emptyView != null || loadingLayout != 0 ? 1 : 0);
        }
        return headerCount() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        return items.isEmpty() ? TYPE_STATE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend, parent, false);
        } else {
            // 头部和状态位占满两列
            view = viewType == TYPE_HEADER ? headerView : new FrameLayout(parent.getContext());
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_STATE) {
            FrameLayout box = (FrameLayout) holder.itemView;
            // Cleared first so a rebind does not stack a second state view in the same box.
            box.removeAllViews();
            View state = emptyView != null ? emptyView
                    : LayoutInflater.from(box.getContext()).inflate(loadingLayout, box, false);
            // A view can have only one parent, so a reused emptyView is taken out of any earlier
            // box before it is added.
            if (state.getParent() != null) {
                ((ViewGroup) state.getParent()).removeView(state);
            }
            box.addView(state);
        } else if (type == TYPE_ITEM) {
            // The record index skips the header: with a header, position 3 reads items.get(2).
            HomeRecommendEntity.DataDTO.RecordsDTO item = items.get(position - headerCount());
            List<String> photos = item.getPhotos();
            ImageView image = holder.itemView.findViewById(R.id.iv_img);
            // With no photos the model is null, so Glide clears the recycled image instead of
            // leaving the previous record's photo.
            Glide.with(image).load(photos == null || photos.isEmpty() ? null : photos.get(0)).into(image);
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getName());
            ((TextView) holder.itemView.findViewById(R.id.tv_price)).setText("¥" + item.getPai_price());
        }
    }
}
