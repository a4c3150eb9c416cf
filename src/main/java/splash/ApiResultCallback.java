/*
 * Relays the outcome of the ad list request to the splash view held by the presenter.
 */
package splash;

import com.ixrivio.app.youpai.entity.ADEntity;
import com.vise.xsnow.http.callback.ACallback;

/**
 * Hands the ad list answer, or its failure, to the presenter's view.
 */
public class ApiResultCallback extends ACallback<ADEntity> {
    public final SplashPresenter presenter;

    public ApiResultCallback(SplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(ADEntity data) {
        // When the presenter has no view, the answer is dropped instead of raising a
        // NullPointerException; onFail does the same.
        if (null != presenter.view) {
            presenter.view.onAdData(data);
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (null != presenter.view) {
            presenter.view.onLoadFailed(errCode, errMsg);
        }
    }
}
