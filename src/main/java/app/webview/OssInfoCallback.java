/*
 * View contract that receives either upload storage settings or an error message from a request.
 */
package app.webview;

import mvp.BaseMvpView;

import com.ixrivio.app.youpai.entity.OssInfoEntity;

public interface OssInfoCallback extends BaseMvpView {
    void onError(String msg);

    void onOssInfo(OssInfoEntity ossInfoEntity);
}
