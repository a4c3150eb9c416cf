/*
 * Wraps a single reusable Toast behind a lazily created singleton. init must store a Context
 * before the first showToast call. That call creates the Toast once; later calls only swap its
 * text and show it again, centred, so one Toast object carries every message.
 */
package com.ixrivio.app.youpai.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 描述：自定义Toast
 */
public class CustomToast {
    private Toast mToast;

    private Toast customToast;

    private Context context;

    /**
     * 自定义Toast工具类单例模式-静态内部类
     *
     * @return 单例
     */
    public static CustomToast getInstance() {
        return ToastUtilHelper.INSTANCE;
    }

    // 初始化
    public void init(Context context) {
        this.context = context;
    }

    /**
     * 正常显示Toast（持续显示短时间）
     *
     * @param text 文本
     */
    public void showToast(CharSequence text) {
        if (mToast == null) {
            mToast = Toast.makeText(this.context, text,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }

        //设置内容居中
        mToast.setGravity(Gravity.CENTER, 0, 0);

        mToast.show();
    }

    private CustomToast() {
    }

    // 静态内部类单例模式(懒加载模式)
    public static class ToastUtilHelper {
        /**
         * Created when ToastUtilHelper is first touched, that is on the first getInstance call;
         * class initialisation makes that creation happen once.
         */
        private static final CustomToast INSTANCE = new CustomToast();

        private ToastUtilHelper() {
        }
    }
}
