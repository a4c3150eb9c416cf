package splash;

import android.os.CountDownTimer;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.ui.splash.SplashActivity;

/**
 * The ad countdown: each tick shows the seconds left in tv_timer, the end opens the main page
 * unless the timer was tapped (the tap opens it itself).
 */
public class SplashCountDownTimer extends CountDownTimer {
    public final SplashActivity activity;

    public SplashCountDownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.binding.timer.setText(activity.getString(R.string.splash_skip, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        if (!activity.timerClicked) {
            activity.openMainPage();
        }
    }
}
