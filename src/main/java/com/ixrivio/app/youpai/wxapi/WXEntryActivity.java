/*
 * Receives results the WeChat SDK delivers back into the app and turns them into app events.
 * onCreate builds the SDK handle and passes the launching intent to it, which calls onReq or
 * onResp on this activity. onResp posts share and mini-program results on EventBus, sends login
 * codes as a package-local broadcast, and closes the activity for those three response types.
 * While the activity lives, it stays registered on EventBus.
 */
package com.ixrivio.app.youpai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.event.AliPayResultEvent;
import com.ixrivio.app.youpai.event.NetWorkEvent;
import com.ixrivio.app.youpai.event.ShareResultEvent;
import com.ixrivio.app.youpai.utils.WeChatController;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
		//这里是接收login微信返回值的activity
		api = WXAPIFactory.createWXAPI(this, WeChatController.APP_ID, false);
		try {
			// handleIntent returns false when the intent is not a WeChat callback; the activity
			// then closes, and any exception from the SDK is only printed.
			if(!api.handleIntent(getIntent(), this)) {
				finish();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// The loading layout is set even when finish() has already been requested above.
		setContentView(R.layout.wx_loading);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d("appWXEntryActivity", "onReq 拉起??:"+req.getType());
		req.getType();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("appWXEntryActivity", "onResp 登录返回值??" + resp.errCode);
		Log.d("appWXEntryActivity", "onResp 登录返回值??" + resp.getType());
		switch (resp.getType()) {
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				if(resp.errCode == BaseResp.ErrCode.ERR_OK){
					EventBus.getDefault().post(new ShareResultEvent("分享成功"));
				}else{
					EventBus.getDefault().post(new ShareResultEvent("分享失败"));
				}

				finish();
				break;
			case ConstantsAPI.COMMAND_SENDAUTH:
				if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
					// The cast holds because COMMAND_SENDAUTH responses are SendAuth.Resp; on any
					// non-OK error code the activity closes without broadcasting.
					SendAuth.Resp res = (SendAuth.Resp) resp;
					String code = res.code;
					String state = res.state;
					Intent intent = new Intent();
					intent.putExtra("code", code);
					intent.putExtra("state",state);
					intent.setAction("hx-stamp.login");
					// Setting the package limits delivery of the login code and state to receivers
					// inside this app.
					intent.setPackage(getPackageName());
					sendBroadcast(intent);
					finish();
				} else {
					finish();
				}
				break;
			case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
				// The mini-program's extMsg string is forwarded unchanged inside an
				// AliPayResultEvent, even if it is null.
				WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
				String extraData = launchMiniProResp.extMsg;
				EventBus.getDefault().post(new AliPayResultEvent(extraData));
				finish();
				break;
			// Other response types neither post anything nor finish, leaving the loading screen
			// open.
			default:
				break;
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(NetWorkEvent event) {

	}
}
