/*
 * Handles each response to the key-to-URL exchange requests that UploadResService sends once all
 * files of an upload are stored in OSS. A 200 response stores the returned URL and adds it to
 * serverUrls. When that count equals the number of OSS keys, the listener receives JSON with the
 * keys and the URLs in key order, and the service's shared lists and uploading flag are reset. A
 * non-200 code or a failed request reports the message and resets the same state.
 */
package com.ixrivio.app.youpai.service;

import com.google.gson.Gson;
import com.ixrivio.app.youpai.entity.JsUploadEntity;
import com.ixrivio.app.youpai.entity.UploadImgExchangeEntity;
import com.vise.xsnow.http.callback.ACallback;

import java.util.Arrays;

/**
 * One instance per exchange request. All requests of an upload share state through the service
 * fields and the urls array, where each request's URL goes at its key's index.
 */
public class UploadResCallback extends ACallback {

    public final UploadResService service;
    public final String[] urls;
    public final int index;

    public UploadResCallback(UploadResService service, String[] urls, int index) {
        this.service = service;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public void onSuccess(Object o) {
        // The service was destroyed meanwhile
        if (service.ossUrls == null) return;
        UploadImgExchangeEntity entity = (UploadImgExchangeEntity) o;
        if (entity.getCode() == 200) {
            urls[index] = entity.getData();
            service.serverUrls.add(entity.getData());
            // Completion is counted, not ordered: if keys 0, 1 and 2 answer in the order 2, 0, 1,
            // the third answer triggers it and urls still holds the URLs by key.
            if (service.serverUrls.size() == service.ossUrls.size()) {
                if (service.listener != null) {
                    JsUploadEntity jsUploadEntity = new JsUploadEntity();
                    jsUploadEntity.setFileid(service.ossUrls);
                    jsUploadEntity.setUrl(Arrays.asList(urls));
                    Gson gson = new Gson();
                    String data = gson.toJson(jsUploadEntity);
                    service.listener.onComplete(data);
                }
                // Clearing the flag lets the next addTasks start an upload.
                service.uploading = false;
                service.ossUrls.clear();
                service.entities.clear();
                service.serverUrls.clear();
            }
        } else {
            if (service.listener != null) {
                service.listener.onUploadError(entity.getMsg());
            }
            service.uploading = false;
            service.ossUrls.clear();
            service.entities.clear();
            service.serverUrls.clear();
        }
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        // Same check as in onSuccess for a destroyed service.
        if (service.ossUrls == null) return;
        if (service.listener != null) {
            service.listener.onUploadError(errMsg);
        }
        service.uploading = false;
        service.ossUrls.clear();
        service.entities.clear();
        service.serverUrls.clear();
    }
}
