// Stands for XHttp2's XHttp: the one OkHttpClient the app's XHttp traffic goes through, with the timeout the app
// sets. The system property youpai.api.base, when set, replaces scheme, host and port of every url.
package com.xuexiang.xhttp2;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XHttp {
    private static final XHttp INSTANCE = new XHttp();
    private OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        String base = System.getProperty("youpai.api.base");
        if (base != null) {
            HttpUrl to = HttpUrl.get(base);
            request = request.newBuilder()
                    .url(request.url().newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
        }
        Response response = chain.proceed(request);
        if (XHttpSDK.debugTag != null) {
            Log.d(XHttpSDK.debugTag, request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }).build();

    public static XHttp getInstance() {
        return INSTANCE;
    }

    public void setTimeout(long millis) {
        client = client.newBuilder().connectTimeout(millis, TimeUnit.MILLISECONDS)
                .readTimeout(millis, TimeUnit.MILLISECONDS).writeTimeout(millis, TimeUnit.MILLISECONDS).build();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
