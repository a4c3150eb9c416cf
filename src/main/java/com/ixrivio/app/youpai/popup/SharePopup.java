/*
 * Offers a bottom share sheet. The two WeChat targets send the current link fields through
 * WeChatController and differ only in the scene passed: session or timeline. An upload entry opens
 * UploadVideoActivity, and it is shown only when the stored isUploadVideo flag is true; this is
 * checked at construction and again on reset. The four share fields are public defaults that
 * callers can overwrite before showing the popup, and reset restores them. Every tap, cancel
 * included, dismisses the popup after its action.
 */
package com.ixrivio.app.youpai.popup;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;
import com.ixrivio.app.youpai.utils.WeChatController;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import razerdp.basepopup.BasePopupWindow;

public class SharePopup extends BasePopupWindow implements View.OnClickListener {

    public Context context;
    public TextView cancelView;
    public LinearLayout wxPersonLayout;
    public LinearLayout wxMomentsLayout;
    public LinearLayout uploadLayout;
    public WeChatController wechatController;

    /**
     * These four defaults are repeated in reset, so a change to one place must be made in the
     * other too.
     */
    public String shareUrl = "https://mobile.auction.example/";

    public String shareTitle = "示例应用";

    public String shareIconUrl = "https://images.auction.example/app/v3/images/icon/logo-square.jpg";

    public String shareDescription = "点我了解示例拍卖网最新拍卖信息";


    public SharePopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_share));
        this.context = context;
        wechatController = new WeChatController(context);
        setPopupGravity(Gravity.BOTTOM);

        cancelView = findViewById(R.id.tv_cancel);
        wxPersonLayout = findViewById(R.id.ll_wx_person);
        wxMomentsLayout = findViewById(R.id.ll_wx_pyq);
        uploadLayout = findViewById(R.id.ll_upload);

        cancelView.setOnClickListener(this);
        wxPersonLayout.setOnClickListener(this);
        wxMomentsLayout.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        // Runs after uploadLayout is assigned, since updateUploadVisibility writes to that view.
        updateUploadVisibility();
    }

    public void updateUploadVisibility() {
        // Passes a Boolean default and unboxes the result, so any value stored under isUploadVideo
        // must be a Boolean or the cast fails.
        boolean uploadVideoEnabled = (Boolean)SharedPreferencesUtil.getData("isUploadVideo", Boolean.FALSE);
        if (uploadVideoEnabled) {
            uploadLayout.setVisibility(View.VISIBLE);
        } else {
            uploadLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Puts the default share values back, so a page's values never outlive it, and reads the
     * upload flag again.
     */
    public void reset() {
        shareUrl = "https://mobile.auction.example/";
        shareTitle = "示例应用";
        shareIconUrl = "https://images.auction.example/app/v3/images/icon/logo-square.jpg";
        shareDescription = "点我了解示例拍卖网最新拍卖信息";
        updateUploadVisibility();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_wx_person:
                // WXSceneSession sends the link to a single chat; WXSceneTimeline below sends it
                // to Moments.
                wechatController.shareLinkToWx(shareUrl,shareTitle,shareDescription,shareIconUrl,SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.ll_wx_pyq:
                wechatController.shareLinkToWx(shareUrl,shareTitle,shareDescription,shareIconUrl,SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.ll_upload:
                Intent intent = new Intent(context, UploadVideoActivity.class);
                context.startActivity(intent);
                break;
        }
        // Runs for every id, including tv_cancel, which has no case of its own.
        dismiss();
    }


}
