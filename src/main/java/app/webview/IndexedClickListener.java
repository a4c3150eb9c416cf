/*
 * Each toolbar button gets its own instance with a fixed index, and any index other than 0 or 1
 * acts as back. The share popup is created once per activity and refilled from the activity's
 * share fields on every tap.
 */
package app.webview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixrivio.app.youpai.popup.SharePopup;
import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;
import com.ixrivio.app.youpai.ui.web.WebActivity;

/**
 * The second web screen's toolbar, as the main shell's: index 0 upload, 1 share, 2 back.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final WebActivity activity;
    public final int index;

    public IndexedClickListener(WebActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (index == 0) {
            activity.startActivity(new Intent(activity, UploadVideoActivity.class));
        } else if (index == 1) {
            if (activity.sharePopup == null) {
                activity.sharePopup = new SharePopup(activity);
            }
            SharePopup popup = activity.sharePopup;
            popup.reset();
            popup.shareUrl = activity.shareLink;
            popup.shareTitle = activity.shareTitle;
            popup.shareDescription = activity.shareDescription;
            // When shareImage is null or empty, shareIconUrl keeps whatever reset left.
            if (!TextUtils.isEmpty(activity.shareImage)) {
                popup.shareIconUrl = activity.shareImage;
            }
            popup.showPopupWindow();
        } else if (activity.binding.webView.canGoBack()) {
            activity.binding.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
