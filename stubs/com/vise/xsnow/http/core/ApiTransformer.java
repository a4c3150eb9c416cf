// Stands for ViseHttp's ApiTransformer: norTransformer() runs the request on the io scheduler and answers on
// Android's main thread.
package com.vise.xsnow.http.core;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ApiTransformer {
    public static <T> ObservableTransformer<T, T> norTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
