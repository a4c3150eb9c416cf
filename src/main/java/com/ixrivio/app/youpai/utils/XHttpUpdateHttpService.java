package com.ixrivio.app.youpai.utils;

import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * XUpdate's http service over XHttp. Urls without a host are taken relative to baseUrl. asyncGet answers on
 * XHttp's thread; download runs on the caller's thread, so it must not be called on the main thread.
 */
public class XHttpUpdateHttpService implements IUpdateHttpService {
    private final String baseUrl;

    public XHttpUpdateHttpService(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        HttpUrl.Builder builder = HttpUrl.get(baseUrl).resolve(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        XHttp.getInstance().getOkHttpClient().newCall(new Request.Builder().url(builder.build()).build())
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try (ResponseBody body = response.body()) {
                            if (response.isSuccessful()) {
                                callBack.onSuccess(body.string());
                            } else {
                                callBack.onError(new IOException("HTTP " + response.code()));
                            }
                        }
                    }
                });
    }

    @Override
    public void download(String url, String path, String fileName, DownloadListener callback) {
        callback.onStart();
        Request request = new Request.Builder().url(HttpUrl.get(baseUrl).resolve(url)).build();
        File file = new File(path, fileName);
        try (Response response = XHttp.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            long total = response.body().contentLength();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    callback.onProgress(total > 0 ? (float) done / total : 0, total);
                }
            }
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        callback.onSuccess(file);
    }
}
