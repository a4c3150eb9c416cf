/*
 * Centered popup inflated from popup_error_hint; callers put the message into the public tvError
 * field.
 */
package com.ixrivio.app.youpai.popup;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.ixrivio.app.youpai.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 上传出错提示，tvError 显示出错信息；点外部或返回关闭。
 */
public class ErrorHintPopup extends BasePopupWindow {
    public TextView tvError;

    public ErrorHintPopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_error_hint));
        setPopupGravity(Gravity.CENTER);
        // Looked up only after setContentView, because the view exists only once that layout is
        // inflated.
        tvError = findViewById(R.id.tv_error);
    }
}
