/*
 * Offers a bottom popup with a camera choice and a choose-from-album choice; the media type passed
 * to updateOptionsVisibility decides which of the two sections is shown. A tap on either choice
 * dismisses the popup and then reports "camera" or "photo_image" to the OptionSelectListener, if
 * one is set; cancel only dismisses.
 */
package com.ixrivio.app.youpai.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivio.app.youpai.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 选择相机/从相册选取
 */
public class ChooseCameraOrPhotoPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * A public field the caller sets directly; if it is left null, taps still dismiss the popup
     * but report nothing.
     */
    public OptionSelectListener listener;
    public RelativeLayout cameraLayout;
    public LinearLayout photoLayout;
    public LinearLayout cameraOption;
    public TextView photoImageOption;
    public TextView cancelOption;

    public interface OptionSelectListener {
        void onOptionSelected(String action);
    }

    public ChooseCameraOrPhotoPopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_choose_camera_photo));

        setPopupGravity(Gravity.BOTTOM);

        // cameraLayout and photoLayout are the containers that updateOptionsVisibility toggles;
        // cameraOption and photoImageOption are the clickable rows.
        cameraLayout = findViewById(R.id.rl_camera);
        photoLayout = findViewById(R.id.ll_photo);
        cameraOption = findViewById(R.id.ll_camera);
        photoImageOption = findViewById(R.id.tv_photo_image);
        cancelOption = findViewById(R.id.tv_cancel);

        cameraOption.setOnClickListener(this);
        photoImageOption.setOnClickListener(this);
        cancelOption.setOnClickListener(this);
    }

    /**
     * "image" hides the camera section and "video" hides the photo section. Any other value, null
     * included, shows both; for example, "audio" shows both.
     */
    public void updateOptionsVisibility(String type) {
        if ("image".equals(type)) {
            cameraLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
        } else if ("video".equals(type)) {
            cameraLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
        } else {
            cameraLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Compared with if/else rather than switch, so ids that are not constants still compile;
        // any other id is ignored.
        if (viewId == R.id.tv_cancel) {
            dismiss();
        } else if(viewId == R.id.ll_camera){
            dismiss();
            if (listener != null) {
                listener.onOptionSelected("camera");
            }
        } else if(viewId == R.id.tv_photo_image){
            dismiss();
            if (listener != null) {
                listener.onOptionSelected("photo_image");
            }
        }
    }
}
