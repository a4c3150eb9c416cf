/*
 * Script-result callbacks for the web view, each tagged by an int kind. Six shared instances cover
 * the named script calls, and every instance discards the value it receives.
 */
package app.webview;

import com.tencent.smtt.sdk.ValueCallback;

public final class JsResultCallback implements ValueCallback<String> {
    public final int kind;
    public static final JsResultCallback LOGIN = new JsResultCallback(0);
    public static final JsResultCallback SHARE = new JsResultCallback(1);
    public static final JsResultCallback WX_PAY = new JsResultCallback(2);
    public static final JsResultCallback ALI_PAY = new JsResultCallback(3);
    public static final JsResultCallback SET_CACHE = new JsResultCallback(4);
    public static final JsResultCallback UPLOADED = new JsResultCallback(5);

    /**
     * Instances built with any other kind behave the same as the shared ones.
     */
    public JsResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceiveValue(String value) {
        // Script results are ignored.
    }
}
