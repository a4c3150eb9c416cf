/*
 * Shows a centered confirmation popup that neither an outside tap nor the back key can close, so
 * only its two buttons end it. Callers fill the title and content with setTexts, and they store a
 * permission type and a download url. Both are passed back to the PermissionOkListener when OK is
 * tapped; cancel just dismisses. The two constructors do the same setup, one from a Context and
 * one from a Fragment host.
 */
package com.ixrivio.app.youpai.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrivio.app.youpai.R;

import razerdp.basepopup.BasePopupWindow;

public class PermissionPopup extends BasePopupWindow implements View.OnClickListener{
    public TextView titleView;
    public TextView contentView;
    public PermissionOkListener listener;
    /**
     * Stored only to be handed back in onPermissionOk; the popup itself never reads it.
     */
    public String permissionType;
    /**
     * Like permissionType, this is carried through unchanged to the listener.
     */
    public String downloadUrl;
    public Context context;

    public PermissionPopup(Context context) {
        super(context);
        this.context = context;
        // Passes the layout id directly here, where the other popups pass the view from
        // createPopupById.
        setContentView(R.layout.popup_permission);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        setBackPressEnable(false);

        titleView  = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    public PermissionPopup(Fragment fragment) {
        super(fragment);
        // The context comes from the fragment and is used later by setTexts to load the default
        // strings.
        this.context = fragment.getContext();
        setContentView(R.layout.popup_permission);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        setBackPressEnable(false);

        titleView  = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }


    /**
     * A null or empty title falls back to perm_title_default, and a null or empty content falls
     * back to perm_hint_upload; for example, setTexts("", "x") shows the default title with x as
     * the content.
     */
    public void setTexts(String title,String content){
        titleView.setText(TextUtils.isEmpty(title) ? context.getString(R.string.perm_title_default)  : title);
        contentView.setText(TextUtils.isEmpty(content) ? context.getString(R.string.perm_hint_upload)  : content);
    }

    public void setListener(PermissionOkListener listener) {
        this.listener = listener;
    }

    public void setPermissionType(String permissionType) {
        this.permissionType = permissionType;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void onClick(View view) {
        // Any id other than the two buttons is ignored, and the popup stays open.
        switch (view.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            // The listener gets permissionType and downloadUrl as set, possibly null, before the
            // popup closes.
            case R.id.tv_ok:
                if (listener != null){
                    listener.onPermissionOk(permissionType,downloadUrl);
                }
                dismiss();
                break;
        }
    }

    public interface PermissionOkListener{

        void onPermissionOk(String permissionType,String downloadUrl);
    }
}
