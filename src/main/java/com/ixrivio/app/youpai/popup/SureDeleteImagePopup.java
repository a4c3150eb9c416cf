/*
 * Asks for confirmation before deleting one media item; cancel only dismisses. On confirm, the
 * listener is cast to UploadVideoActivity, whose deletePath, deletePosition and mediaAdapter
 * identify the item. The file is deleted, the item is removed from the adapter and the following
 * items are rebound, and then the popup closes.
 */
package com.ixrivio.app.youpai.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseApp;
import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;
import com.ixrivio.app.youpai.utils.Utils;

import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

/**
 * 确认删除图片
 */
public class SureDeleteImagePopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * When set, this must be an UploadVideoActivity, because the interface is empty and onClick
     * casts the field to that class.
     */
    public DeleteConfirmListener listener;

    public interface DeleteConfirmListener{}
    public SureDeleteImagePopup(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.popup_delete_image));
        setPopupGravity(Gravity.CENTER);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_cancel) {
            dismiss();
        } else if(viewId == R.id.tv_sure){
            // With no listener set, confirm just closes the popup and nothing is deleted.
            if(listener != null){
                UploadVideoActivity activity = (UploadVideoActivity)listener;
                Objects.requireNonNull(activity);
                // The file for deletePath is deleted first, then the item at deletePosition is
                // removed. That index must lie within items.
                Utils.deleteRes(BaseApp.instance, activity.deletePath,true);
                activity.mediaAdapter.items.remove(activity.deletePosition);
                activity.mediaAdapter.notifyItemRemoved(activity.deletePosition);
                // Asks the adapter to rebind items from deletePosition onward, so items that
                // shifted up show their new positions.
                activity.mediaAdapter.notifyItemRangeChanged(activity.deletePosition, activity.mediaAdapter.items.size());
                // When the last item is gone, the hint text is hidden.
                if(activity.mediaAdapter.items.size()<=0){
                    activity.binding.tvHint.setVisibility(View.GONE);
                }
            }
            dismiss();
        }
    }
}
