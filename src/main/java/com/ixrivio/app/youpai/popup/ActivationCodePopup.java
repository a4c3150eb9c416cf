/*
 * Shows a centered popup where the user enters an activation code. On confirm, a trimmed,
 * non-empty code is saved to shared preferences under "activation" and the field is cleared. If an
 * activation callback is set, the UploadVideoActivity it holds then gets needOssClient set to true
 * and the stored code copied into activationCode. On back, if a close listener is set, the popup
 * closes and that activity finishes. Both callback interfaces are empty, so onClick casts them to
 * UploadVideoActivity's implementations to reach the activity.
 */
package com.ixrivio.app.youpai.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;
import com.luck.picture.lib.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

/**
 * 激活码输入弹窗
 */
public class ActivationCodePopup extends BasePopupWindow implements View.OnClickListener {

    public Context context;
    public TextView titleView;
    public EditText codeInput;
    /**
     * When set, this must be an UploadVideoActivity.ActivationCallbackImpl, because onClick casts
     * it; any other implementation throws ClassCastException.
     */
    public ActivationCallback activationCallback;
    /**
     * When set, this must be an UploadVideoActivity.CloseListenerImpl, for the same cast reason.
     */
    public CloseListener closeListener;

    public interface ActivationCallback{

    }

    public interface CloseListener{

    }

    public ActivationCodePopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_activation_code));
        this.context = context;

        setPopupGravity(Gravity.CENTER);

        codeInput = findViewById(R.id.editText);
        titleView = findViewById(R.id.tv_title);

        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        setKeyboardAdaptionMode(R.id.editText, FLAG_KEYBOARD_IGNORE_OVER);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                // With no close listener set, the back button does nothing, not even dismiss.
                if (closeListener != null){
                    dismiss();
                    ((UploadVideoActivity.CloseListenerImpl)closeListener).activity.finish();
                }
                break;
            case R.id.tv_sure:
                String code  = codeInput.getText().toString().trim();
                // A code that is empty or made only of spaces shows a toast and keeps the popup
                // open.
                if (TextUtils.isEmpty(code)){
                    ToastUtils.showToast(context,"请填写激活码");
                    return;
                }

                SharedPreferencesUtil.putData("activation",code);
                codeInput.setText("");
                if (activationCallback != null){
                    UploadVideoActivity activity = ((UploadVideoActivity.ActivationCallbackImpl)activationCallback).activity;
                    activity.needOssClient = true;
                    // Reads the code back from preferences under the same key, so activationCode
                    // matches what was stored.
                    activity.activationCode = (String) SharedPreferencesUtil.getData("activation","");
                }
                dismiss();
                break;
        }
    }


}
