// Stands for ViseHttp's ApiCallbackSubscriber: each result goes to ACallback.onSuccess, an error to onFail with
// the HTTP status (-1 when no answer came) and the message.
package com.vise.xsnow.http.subscriber;

import com.vise.xsnow.http.callback.ACallback;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

public class ApiCallbackSubscriber<T> extends DisposableObserver<T> {
    private final ACallback<T> callBack;

    public ApiCallbackSubscriber(ACallback<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onNext(T t) {
        callBack.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        callBack.onFail(e instanceof HttpException ? ((HttpException) e).code() : -1, e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
