/*
 * Runnable that shows upload progress on the web activity's popup. It creates the popup on first
 * use and sets its cancel listener to a PermissionHandler that stops the upload.
 */
package app.webview;

import com.ixrivio.app.youpai.popup.UploadResProgressPopup;
import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;

public final class ShowUploadProgressTask implements Runnable {
    public final WebMainActivity activity;
    public final int current;
    public final int progress;
    public final int total;

    public ShowUploadProgressTask(WebMainActivity webMainActivity, int current, int total, int progress) {
        this.activity = webMainActivity;
        this.current = current;
        this.total = total;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (activity.progressPopup == null) {
            (activity.progressPopup = new UploadResProgressPopup(activity)).cancelListener =
                    new PermissionHandler(activity, 4);
        }
        activity.progressPopup.updateProgress(current, total, progress);
        // Showing the popup only when it is hidden lets repeated progress updates reuse the
        // visible one.
        if (!activity.progressPopup.isShowing()) {
            activity.progressPopup.showPopupWindow();
        }
    }
}
