/*
 * Callback with one no-argument method for a return action.
 */
package com.ixrivio.app.youpai.widget.camera;

/*
返回按钮接口
 */
public interface ReturnListener {
    void onReturn();
}
