/*
 * Presenter that fetches object-storage upload settings using the stored login token and passes
 * the outcome to its view. loadOssInfo builds the request through the HTTP library's Retrofit
 * instance and applies the library's response transformer. It then subscribes a callback that
 * forwards success data to onOssInfo and failures to onError.
 */
package app.webview;

import mvp.MvpPresenter;
import mvp.UploadApi;

import com.ixrivio.app.youpai.entity.OssInfoEntity;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.core.ApiTransformer;
import com.vise.xsnow.http.subscriber.ApiCallbackSubscriber;

public class OssInfoPresenter extends MvpPresenter<OssInfoCallback> {
    public OssInfoPresenter(OssInfoCallback mvpView) {
        super(mvpView);
    }

    public void loadOssInfo() {
        // When no token has been saved, the request still goes out with an empty string rather
        // than being skipped.
        String token = (String) SharedPreferencesUtil.getData("token", "");
        ViseHttp.RETROFIT()
                .create(UploadApi.class)
                .getOssInfo(token)
                .compose(ApiTransformer.norTransformer())
                .subscribe(new ApiCallbackSubscriber<OssInfoEntity>(new ACallback<OssInfoEntity>() {
                    @Override
                    public void onSuccess(OssInfoEntity data) {
                        // view is checked in each callback; when null the result is dropped
                        // silently.
                        if (null != view) {
                            view.onOssInfo(data);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (null != view) {
                            // Only the message is forwarded; errCode is dropped.
                            view.onError(errMsg);
                        }
                    }
                }));
    }
}
