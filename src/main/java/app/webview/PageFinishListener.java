package app.webview;

import android.view.View;

import com.ixrivio.app.youpai.listener.WebPageFinishListener;
import com.ixrivio.app.youpai.ui.web.WebActivity;

/**
 * The share button hides on every page start; the title and url show the loaded page.
 */
public final class PageFinishListener implements WebPageFinishListener {
    public final WebActivity activity;

    public PageFinishListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStart() {
        activity.binding.closeIcon.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinish() {
        activity.binding.titleView.setText(activity.binding.webView.getTitle());
        activity.binding.urlView.setText(activity.binding.webView.getUrl());
    }
}
