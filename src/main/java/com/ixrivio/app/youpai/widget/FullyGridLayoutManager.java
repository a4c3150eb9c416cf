/*
 * Grid layout manager that refuses vertical scrolling, so vertical drags go to the scroll
 * container around the RecyclerView instead.
 */
package com.ixrivio.app.youpai.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格随内容撑开、自身不滚动，放在页面的滚动容器里显示全部条目。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
