/*
 * CameraLayout whose switch and flash views get CustomCameraClickListener instead of
 * CameraClickListener; everything else is inherited.
 */
package com.ixrivio.app.youpai.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/*
图片视频采集的相机布局：文件存在应用自己的目录
 */
public class CustomCameraLayout extends CameraLayout {

    public CustomCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View.OnClickListener clickListener(int type) {
        return new CustomCameraClickListener(this, type);
    }
}
