/*
 * Script-result callback that ignores the returned value and logs, at error level, a fixed message
 * followed by the code it was built with.
 */
package app.webview;

import android.util.Log;

import com.tencent.smtt.sdk.ValueCallback;

public final class PayResultCallback implements ValueCallback<String> {
    public final String code;

    public PayResultCallback(String code) {
        this.code = code;
    }

    @Override
    public final void onReceiveValue(String value) {
        Log.e("WebMainActivity", "\u652f\u4ed8\u56de\u8c03\uff1acode" + code);
    }
}
