// Stands for ViseHttp's ACallback: the answer of one request, its data or its error code and message.
package com.vise.xsnow.http.callback;

public abstract class ACallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFail(int errCode, String errMsg);
}
