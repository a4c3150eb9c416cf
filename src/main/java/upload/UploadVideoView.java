/*
 * Upload page contract: it supplies the activation code and receives the OSS configuration or an
 * error message.
 */
package upload;

import com.ixrivio.app.youpai.entity.UploadOssInfoEntity;

import mvp.BaseMvpView;

/**
 * 上传页在其 presenter 眼中的样子：激活码、OSS 配置的应答、出错提示。
 */
public interface UploadVideoView extends BaseMvpView {

    String getActivationCode();

    void handleOssInfo(UploadOssInfoEntity uploadOssInfoEntity);

    void onError(String message);
}
