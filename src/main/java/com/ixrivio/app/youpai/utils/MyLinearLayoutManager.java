/*
 * Lays out exactly as LinearLayoutManager; only onLayoutChildren differs, turning one exception
 * type into a log line.
 */
package com.ixrivio.app.youpai.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表数据由别处（上传服务）改动时，布局中的越界只记日志，不致崩溃。
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // That layout pass is abandoned partway, and exceptions other than
            // IndexOutOfBoundsException still propagate.
            Log.e("MyLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
