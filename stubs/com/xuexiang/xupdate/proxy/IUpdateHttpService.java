// Stands for XUpdate's IUpdateHttpService: the GET of the version check (answer text or error) and the file
// download of download.Downloader.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

import download.Downloader;

public interface IUpdateHttpService extends Downloader {
    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }
}
