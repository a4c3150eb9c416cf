package splash;

import com.ixrivio.app.youpai.ui.splash.SplashActivity;

import java.util.TimerTask;

/**
 * Opens the main page when the delay without an ad is over, on the main thread.
 */
public class SplashDelayTask extends TimerTask {
    public final SplashActivity activity;

    public SplashDelayTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::openMainPage);
    }
}
