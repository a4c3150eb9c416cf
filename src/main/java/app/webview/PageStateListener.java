/*
 * Keeps the web activity's toolbar icons in step with page loads. Each new load hides the close
 * icon. Each finished load shows refresh and more away from the home page, and shows only back on
 * it.
 */
package app.webview;

import android.view.View;

import com.ixrivio.app.youpai.listener.WebPageFinishListener;
import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;

public final class PageStateListener implements WebPageFinishListener {
    public final WebMainActivity activity;

    public PageStateListener(WebMainActivity webMainActivity) {
        this.activity = webMainActivity;
    }

    @Override
    public void onPageStart() {
        // UpdateWebStateTask makes the close icon visible again when a page supplies share data.
        activity.binding.closeIcon.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinish() {
        if (activity.isOnHomePage()) {
            activity.binding.refreshIcon.setVisibility(View.GONE);
            activity.binding.moreIcon.setVisibility(View.GONE);
            activity.binding.backIcon.setVisibility(View.VISIBLE);
        } else {
            activity.binding.refreshIcon.setVisibility(View.VISIBLE);
            activity.binding.moreIcon.setVisibility(View.VISIBLE);
            activity.binding.backIcon.setVisibility(View.GONE);
        }
    }
}
