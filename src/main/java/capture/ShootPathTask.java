/*
 * run dismisses the loading dialog, sets RESULT_OK with the path as a String extra, and then
 * finishes. It touches a dialog, so it has to run on the main thread.
 */
package capture;

import android.app.Activity;
import android.content.Intent;

import com.ixrivio.app.youpai.ui.shoot.ShootActivity;

/**
 * Hands the saved file's path back to ShootActivity's caller in "data".
 */
public class ShootPathTask implements Runnable {
    public final ShootActivity activity;
    public final String path;

    public ShootPathTask(ShootActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", path));
        activity.finish();
    }
}
