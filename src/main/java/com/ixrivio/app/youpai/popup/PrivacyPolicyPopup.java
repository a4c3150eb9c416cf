/*
 * Shows a privacy prompt that only its agree and disagree buttons can answer, since back and
 * outside taps are disabled. The prompt text comes from privacy_tips. The first occurrence in it
 * of each of the two key strings is colored blue, sized to 14 dp and made clickable through
 * UserAgreementSpan or PrivacyPolicySpan, each given this popup. Agree and disagree report true or
 * false to the PrivacyPolicyListener, and the popup does not dismiss itself in either case.
 */
package com.ixrivio.app.youpai.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.listener.PrivacyPolicyClickListener;
import com.ixrivio.app.youpai.listener.PrivacyPolicyListener;

import span.UserAgreementSpan;
import span.PrivacyPolicySpan;

import razerdp.basepopup.BasePopupWindow;

public class PrivacyPolicyPopup extends BasePopupWindow implements View.OnClickListener {

    public TextView contentView;
    public TextView agreeView;
    public TextView disagreeView;
    public PrivacyPolicyListener policyListener;
    /**
     * Kept as a public field with a setter; the spans receive the popup itself, not this listener.
     */
    public PrivacyPolicyClickListener clickListener;
    public Context context;

    public PrivacyPolicyPopup(Context context) {
        super(context);

        setContentView(createPopupById(R.layout.popup_privacy_policy));
        this.context = context;
        setPopupGravity(Gravity.CENTER);
        setBackPressEnable(false);
        setOutSideDismiss(false);

        contentView = findViewById(R.id.tv_content);
        disagreeView = findViewById(R.id.tv_agreement_no);
        agreeView = findViewById(R.id.tv_agreement_yes);

        disagreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);


        String content = context.getResources().getString(R.string.privacy_tips);
        String key1 = context.getResources().getString(R.string.privacy_tips_key1);
        String key2 = context.getResources().getString(R.string.privacy_tips_key2);
        // indexOf finds the first occurrence only. If a key string is absent, it returns -1 and
        // setSpan then throws IndexOutOfBoundsException, so privacy_tips must contain both keys.
        int keystart1 = content.indexOf(key1);
        int keystart2 = content.indexOf(key2);

        SpannableString spannableString = new SpannableString(content);
        // The color, size and click spans share the same ranges, so each key gets all three
        // effects together.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue)), keystart1, keystart1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlue)), keystart2, keystart2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // With dip set to true, 14 is in density-independent pixels; for example, on a screen with
        // density 3 the keys draw at 42 px.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), keystart1, keystart1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//fontSize
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), keystart2, keystart2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UserAgreementSpan(this), keystart1, keystart1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); //设置点击事件
        spannableString.setSpan(new PrivacyPolicySpan(this), keystart2, keystart2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE); //设置点击事件
        contentView.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        // LinkMovementMethod is what routes taps to the click spans; without it they would render
        // but not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannableString);
    }

    @Override
    public void onClick(View view) {
        // Neither branch dismisses the popup, and any other id is ignored.
        switch (view.getId()) {
            case R.id.tv_agreement_no:
                if (policyListener != null) {
                    policyListener.onPrivacyPolicy(false);
                }
                break;
            case R.id.tv_agreement_yes:
                if (policyListener != null) {
                    policyListener.onPrivacyPolicy(true);
                }
                break;
        }
    }

    /**
     * Sets the same public field that can also be assigned directly.
     */
    public void setPrivacyPolicyListener(PrivacyPolicyListener policyListener) {
        this.policyListener = policyListener;
    }

    public void setPrivacyPolicyClickListener(PrivacyPolicyClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
