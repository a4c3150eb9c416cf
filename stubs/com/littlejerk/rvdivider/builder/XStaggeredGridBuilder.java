// Stands for RV divider's staggered-grid builder: an ItemDecoration spacing the columns (V lines) and rows
// (H lines) of a StaggeredGridLayoutManager by the given dp, the outer edges too when includeEdge is set.
package com.littlejerk.rvdivider.builder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class XStaggeredGridBuilder {
    private final Context context;
    private float vLineSpacing;
    private float hLineSpacing;
    private boolean includeEdge;

    public XStaggeredGridBuilder(Context context) {
        this.context = context;
    }

    public XStaggeredGridBuilder setVLineSpacing(float dp) {
        vLineSpacing = dp;
        return this;
    }

    public XStaggeredGridBuilder setHLineSpacing(float dp) {
        hLineSpacing = dp;
        return this;
    }

    public XStaggeredGridBuilder setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        float density = context.getResources().getDisplayMetrics().density;
        int v = Math.round(vLineSpacing * density);
        int h = Math.round(hLineSpacing * density);
        boolean edge = includeEdge;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int spans = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int n = lp.isFullSpan() ? 1 : spans;
                int i = lp.isFullSpan() ? 0 : lp.getSpanIndex();
                outRect.left = edge ? v - i * v / n : i * v / n;
                outRect.right = edge ? (i + 1) * v / n : v - (i + 1) * v / n;
                outRect.top = edge && parent.getChildAdapterPosition(view) < spans ? h : 0;
                outRect.bottom = h;
            }
        };
    }
}
