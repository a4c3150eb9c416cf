/*
 * Runnable that stores a page's share image, URL, title and content on the web activity and
 * reveals the close icon. ClickHandler's share action later reads these fields to fill the share
 * popup.
 */
package app.webview;

import android.view.View;

import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;

public final class UpdateWebStateTask implements Runnable {
    public final WebMainActivity activity;
    public final String image;
    public final String url;
    public final String title;
    public final String content;

    public UpdateWebStateTask(WebMainActivity webMainActivity, String image, String url, String title, String content) {
        this.activity = webMainActivity;
        this.image = image;
        this.url = url;
        this.title = title;
        this.content = content;
    }

    @Override
    public final void run() {
        activity.binding.closeIcon.setVisibility(View.VISIBLE);
        // Null values are stored as given and replace any earlier share data.
        activity.shareImage = image;
        activity.shareUrl = url;
        activity.shareTitle = title;
        activity.shareContent = content;
    }
}
