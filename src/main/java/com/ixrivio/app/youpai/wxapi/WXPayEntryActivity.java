/*
 * Receives WeChat Pay results and posts them to the app over EventBus. Each onStart builds a fresh
 * SDK handle and passes the launching intent to it, which calls onResp here. Only pay-type
 * responses are forwarded, as the error code in string form, and only they close the activity.
 */
package com.ixrivio.app.youpai.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.event.AliPayResultEvent;
import com.ixrivio.app.youpai.event.NetWorkEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.wx_loading);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Running on every start, the launching intent is handled again each time the activity
        // returns to the foreground.
        super.onStart();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("appWXPayEntryActivity", "onPayFinish, errCode = " + baseResp.errCode);
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            int code = baseResp.errCode;
            // The numeric code is sent as text, e.g. errCode -2 posts "-2", so receivers must
            // parse it.
            EventBus.getDefault().post(new AliPayResultEvent(String.valueOf(code)));
            finish();
        }else{
            Log.v("appWXPayEntryActivity","unKnown:"+baseResp.getType());
        }
    }
    /**
     * This empty method gives EventBus a subscriber method, so register in onCreate does not
     * throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkEvent event) {

    }
}
