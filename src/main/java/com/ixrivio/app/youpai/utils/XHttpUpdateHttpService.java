/*
 * Download side of XUpdate's http service. download reports onStart, then streams the body to
 * path/fileName in 8 KB chunks with onProgress after each chunk. It ends with onError on any
 * IOException and onSuccess otherwise.
 */
package com.ixrivio.app.youpai.utils;

import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * XUpdate's http service over XHttp. Urls without a host are taken relative to baseUrl. download runs on the
 * caller's thread, so it must not be called on the main thread.
 */
public class XHttpUpdateHttpService implements IUpdateHttpService {
    private final String baseUrl;

    public XHttpUpdateHttpService(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void download(String url, String path, String fileName, DownloadListener callback) {
        callback.onStart();
        // resolve keeps an absolute url as it is and reads a relative one against baseUrl, so a
        // base ending in /api/ with app.apk gives …/api/app.apk.
        Request request = new Request.Builder().url(HttpUrl.get(baseUrl).resolve(url)).build();
        File file = new File(path, fileName);
        try (Response response = XHttp.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // Non-2xx statuses become an IOException so they reach onError like network
                // failures.
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length.
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is a fraction from 0 to 1: 4096 of 8192 bytes gives 0.5, and with
                    // an unknown length it stays 0.
                    callback.onProgress(total > 0 ? (float) done / total : 0, total);
                }
            }
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        // Reached only after both streams and the response have closed, so the file is complete
        // when onSuccess gets it.
        callback.onSuccess(file);
    }
}
