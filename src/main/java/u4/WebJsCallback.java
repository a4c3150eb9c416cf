package u4;

import app.webview.OssInfoCallback;

import com.ixrivio.app.youpai.entity.OssInfoEntity;

/**
 * View side of WebPresenter: the second web screen takes the loaded OSS info as onOssInfo.
 */
public interface WebJsCallback extends OssInfoCallback {
    void onOssInfo(OssInfoEntity data);

    @Override
    default void onSuccess2(OssInfoEntity ossInfoEntity) {
        onOssInfo(ossInfoEntity);
    }
}
