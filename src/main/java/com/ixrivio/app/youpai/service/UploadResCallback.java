package com.ixrivio.app.youpai.service;

import com.google.gson.Gson;
import com.ixrivio.app.youpai.entity.JsUploadEntity;
import com.ixrivio.app.youpai.entity.UploadImgExchangeEntity;
import com.vise.xsnow.http.callback.ACallback;

/**
 * One instance per exchange request. All requests of an upload share state through the service
 * fields.
 */
public class UploadResCallback extends ACallback {

    public final UploadResService service;

    public UploadResCallback(UploadResService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object o) {
        UploadImgExchangeEntity entity = (UploadImgExchangeEntity) o;
        // Only code 200 counts as success, with the server URL in data.
        if (entity.getCode() == 200) {
            service.serverUrls.add(entity.getData());
            // The upload is complete once every OSS key has a server URL. The lists are then
            // cleared and uploading is reset for the next addTasks.
            if (service.serverUrls.size() == service.ossUrls.size()) {
                if (service.listener != null) {
                    JsUploadEntity jsUploadEntity = new JsUploadEntity();
                    jsUploadEntity.setFileid(service.ossUrls);
                    jsUploadEntity.setUrl(service.serverUrls);
                    Gson gson = new Gson();
                    String data = gson.toJson(jsUploadEntity);
                    service.listener.onComplete(data);
                }
                service.uploading = false;
                service.ossUrls.clear();
                service.entities.clear();
                service.serverUrls.clear();
            }
        } else {
            // The state is reset only when a listener is set.
            if (service.listener != null) {
                service.listener.onError2(entity.getMsg());
                service.uploading = false;
                service.ossUrls.clear();
                service.entities.clear();
                service.serverUrls.clear();
            }
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        if (service.listener != null) {
            service.listener.onError2(errMsg);
            service.uploading = false;
            service.ossUrls.clear();
            service.entities.clear();
            service.serverUrls.clear();
        }
    }
}
