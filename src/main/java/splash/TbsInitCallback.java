/*
 * Receives the X5 core set-up callbacks. The core step is ignored, and the view step logs whether
 * X5 is in use.
 */
package splash;

import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * Logs the outcome of the X5 core set-up.
 */
public class TbsInitCallback implements QbSdk.PreInitCallback {
    public TbsInitCallback(Context context) {
    }

    @Override
    public void onCoreInitFinished() {
    }

    @Override
    public void onViewInitFinished(boolean isX5) {
        Log.d("TbsInitCallback", "onViewInitFinished: " + isX5);
    }
}
