/*
 * Shows a centered upload progress popup that back and outside taps cannot close. The uploader
 * calls updateProgress to show which item of how many is being sent and its percent. The cancel
 * button only notifies the UploadCancelListener and does not dismiss.
 */
package com.ixrivio.app.youpai.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrivio.app.youpai.R;

import razerdp.basepopup.BasePopupWindow;

public class UploadResProgressPopup extends BasePopupWindow implements View.OnClickListener {
    public TextView progressText;
    public TextView percentText;
    public ProgressBar progressBar;
    /**
     * A public field the caller sets directly; without it, cancel does nothing.
     */
    public UploadCancelListener cancelListener;

    public interface UploadCancelListener{

        void onCancel();
    }

    public UploadResProgressPopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_upload_progress));

        setPopupGravity(Gravity.CENTER);

        setBackPressEnable(false);
        setOutSideDismiss(false);

        progressText = findViewById(R.id.tv_text);
        percentText = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    /**
     * The same percent drives both the label and the bar; for example, (2, 5, 40) shows "当前上传：2/5"
     * and "40%" and sets the bar to 40.
     */
    public void updateProgress(int index,int totalRes,int percent) {
        progressText.setText("当前上传："+index+"/"+totalRes);
        percentText.setText(percent+"%");
        progressBar.setProgress(percent);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_cancel){
            if(cancelListener != null){
                cancelListener.onCancel();
            }
        }
    }
}
