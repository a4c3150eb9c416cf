// Stands for ViseHttp's RetrofitRequest: a Retrofit (Gson, RxJava 2) on OkHttp with the added headers, relative
// paths on BASE_URL. The system property youpai.api.base, when set, replaces scheme, host and port of every url.
package com.vise.xsnow.http.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitRequest {
    /**
     * The base url is fixed here, whereas ViseHttp takes the base url the app sets in its global
     * config.
     */
    public static final String BASE_URL = "https://api.example/";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public RetrofitRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public <T> T create(Class<T> service) {
        OkHttpClient client = CLIENT.newBuilder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder().url(rebase(chain.request().url()));
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        }).build();
        return new Retrofit.Builder().baseUrl(BASE_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(service);
    }

    private static HttpUrl rebase(HttpUrl url) {
        String base = System.getProperty("youpai.api.base");
        if (base == null) {
            return url;
        }
        HttpUrl to = HttpUrl.get(base);
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
