/*
 * Click listener whose behaviour is fixed by an int action at construction. Depending on the
 * action it opens the upload screen, shows a share popup filled from the activity's share fields,
 * moves the web view back or home, or runs a script and then opens a search page.
 */
package app.webview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixrivio.app.youpai.popup.SharePopup;
import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;
import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;

public final class ClickHandler implements View.OnClickListener {
    public final int action;

    public ClickHandler(WebMainActivity webMainActivity, int action) {
        this.action = action;
        this.activity = webMainActivity;
    }

    public final WebMainActivity activity;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.startActivity(new Intent(activity, UploadVideoActivity.class));
                return;
            case 1: {
                // The popup is created once and kept on the activity, so later clicks reuse it
                // after reset.
                if (activity.sharePopup == null) {
                    activity.sharePopup = new SharePopup(activity);
                }
                SharePopup popup = activity.sharePopup;
                popup.reset();
                String image = activity.shareImage;
                popup.shareUrl = activity.shareUrl;
                popup.shareTitle = activity.shareTitle;
                popup.shareDescription = activity.shareContent;
                // A null or empty image leaves shareIconUrl as it is after reset instead of
                // setting it to a blank value.
                if (!TextUtils.isEmpty(image)) {
                    popup.shareIconUrl = image;
                }
                activity.sharePopup.showPopupWindow();
                return;
            }
            case 2:
                // Back walks the web view's history; when none is left, it loads the home page
                // instead.
                if (activity.binding.webView.canGoBack()) {
                    activity.binding.webView.goBack();
                } else {
                    activity.binding.webView.loadUrl("https://shop.example/app/index.html");
                }
                return;
            case 3:
                // Home loads only when the activity is not already on the home page, so the
                // current page is not reloaded.
                if (!activity.isOnHomePage()) {
                    activity.binding.webView.loadUrl("https://shop.example/app/index.html");
                }
                return;
            // Any action other than 0 to 3 takes this branch.
            default:
                activity.binding.webView.evaluateJavascript("setCache()", JsResultCallback.SET_CACHE);
                activity.binding.webView.loadUrl("https://shop.example/app/new-searchBar.html");
                return;
        }
    }
}
