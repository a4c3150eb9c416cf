package splash;

import com.ixrivio.app.youpai.entity.ADEntity;

import mvp.BaseMvpView;

/**
 * The splash screen as its presenter sees it: the ad list answer, or the failure.
 */
public interface SplashView extends BaseMvpView {

    void onAdData(ADEntity data);

    void onLoadFailed(int code, String errMsg);
}
