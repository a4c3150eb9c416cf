/*
 * Relays the outcome of the OSS configuration request to the upload view held by the presenter.
 */
package upload;

import com.ixrivio.app.youpai.entity.UploadOssInfoEntity;
import com.vise.xsnow.http.callback.ACallback;

/**
 * 把按激活码取得的 OSS 配置（或失败信息）交给上传页。
 */
public class UploadOssInfoCallback extends ACallback<UploadOssInfoEntity> {
    public final UploadVideoPresenter presenter;

    public UploadOssInfoCallback(UploadVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UploadOssInfoEntity data) {
        // When the presenter has no view, the answer is dropped. On failure only the message
        // reaches the view; errCode is not passed on.
        if (null != presenter.view) {
            presenter.view.handleOssInfo(data);
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (null != presenter.view) {
            presenter.view.onError(errMsg);
        }
    }
}
