// Stands for ViseHttp's entry point: RETROFIT() gives a new Retrofit request on the app's API base url.
package com.vise.xsnow.http;

import com.vise.xsnow.http.request.RetrofitRequest;

public class ViseHttp {
    public static RetrofitRequest RETROFIT() {
        return new RetrofitRequest();
    }
}
