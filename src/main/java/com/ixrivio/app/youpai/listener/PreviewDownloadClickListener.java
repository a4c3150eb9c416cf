package com.ixrivio.app.youpai.listener;

import androidx.fragment.app.Fragment;

/**
 * 预览下载按钮回调
 */
public interface PreviewDownloadClickListener {

    /**
     * 下载按钮回调
     */
    void onPreviewDownloadClick(Fragment fragment, int position);


}
