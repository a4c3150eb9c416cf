package app.webview;

import android.view.View;

import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;

public final class UpdateWebStateTask implements Runnable {
    public final WebMainActivity activity;
    public final String text1;
    public final String text2;
    public final String text3;
    public final String text4;

    /**
     * Argument order is image, URL, title, content.
     */
    public UpdateWebStateTask(WebMainActivity webMainActivity, String str, String str2, String str3, String str4) {
        this.activity = webMainActivity;
        this.text1 = str;
        this.text2 = str2;
        this.text3 = str3;
        this.text4 = str4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // onPageStart hides this button, so each page has to post its own share data to show it
        // again.
        activity.binding.closeIcon.setVisibility(View.VISIBLE);
        activity.shareImage = text1;
        activity.shareUrl = text2;
        activity.shareTitle = text3;
        activity.shareContent = text4;
    }
}
