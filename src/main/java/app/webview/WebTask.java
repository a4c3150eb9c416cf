/*
 * Runnable whose int action picks one of three jobs on the web activity: show a message as a
 * toast, report an upload result to the page, or run a payment. The data string means something
 * different in each branch: a message, an upload result, or the payment order.
 */
package app.webview;

import com.alipay.sdk.app.PayTask;
import com.ixrivio.app.youpai.event.PayAliEvent;
import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;
import com.ixrivio.app.youpai.utils.CustomToast;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Map;

public final class WebTask implements Runnable {
    public final int action;

    public WebTask(WebMainActivity webMainActivity, String data, int action) {
        this.action = action;
        this.activity = webMainActivity;
        this.data = data;
    }

    public final WebMainActivity activity;
    public final String data;

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // The popup may never have been created, so both the null and hidden states are
                // allowed before dismissing.
                if (activity.progressPopup != null && activity.progressPopup.isShowing()) {
                    activity.progressPopup.dismiss();
                }
                CustomToast.getInstance().showToast(data);
                return;
            }
            case 1: {
                CustomToast.getInstance().showToast("\u4e0a\u4f20\u6210\u529f");
                if (activity.progressPopup != null && activity.progressPopup.isShowing()) {
                    activity.progressPopup.dismiss();
                }
                // The value is passed as a quoted JS string literal.
                activity.binding.webView.evaluateJavascript("Hx_Uploaded(" + JSONObject.quote(data) + ")",
                        JsResultCallback.UPLOADED);
                return;
            }
            // Any action other than 0 or 1 runs a payment. payV2 returns once the payment flow
            // ends, with true asking the SDK to show its loading indicator, and the result map is
            // then posted on EventBus as a PayAliEvent.
            default: {
                Map<String, String> result = new PayTask(activity).payV2(data, true);
                EventBus.getDefault().post(new PayAliEvent(result));
                return;
            }
        }
    }
}
