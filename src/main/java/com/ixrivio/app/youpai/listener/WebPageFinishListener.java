/*
 * Two no-argument callbacks that a web page host fires at the start and at the end of loading.
 */
package com.ixrivio.app.youpai.listener;

public interface WebPageFinishListener {
    /**
     * 网页可见回调事件
     */
    void onPageStart();

    /**
     * 网页加载完毕回调事件
     */
    void onPageFinish();
}
