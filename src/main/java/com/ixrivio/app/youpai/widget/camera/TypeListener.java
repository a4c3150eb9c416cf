/*
 * Callback pair for cancelling or confirming; neither method takes arguments.
 */
package com.ixrivio.app.youpai.widget.camera;

/*
确定与取消按钮接口
 */
public interface TypeListener {

    void cancel();

    void confirm();


}
