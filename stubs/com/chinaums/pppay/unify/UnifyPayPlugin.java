// Stands for ChinaUMS's UnifyPayPlugin: a pay request is answered to the listener on the main thread. No wallet
// is reached, so the answer is unpaid: answerCode "-2" (cancelled, as WeChat's cancel code) unless a test sets
// answerCode/answerInfo itself.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {
    public static String answerCode = "-2";
    public static String answerInfo = "cancelled";
    private static final UnifyPayPlugin INSTANCE = new UnifyPayPlugin();
    private UnifyPayListener listener;

    public static UnifyPayPlugin getInstance(Context context) {
        return INSTANCE;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        UnifyPayListener target = listener;
        String code = answerCode;
        String info = answerInfo;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onResult(code, info);
            }
        });
    }

    public void clean() {
        listener = null;
    }
}
