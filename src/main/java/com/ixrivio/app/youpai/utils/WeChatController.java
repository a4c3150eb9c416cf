/*
 * Wraps one IWXAPI, registered under APP_ID in the constructor; each method builds an SDK request
 * and passes it to sendReq. Mini-program launch and mini-program pay share launchMini, differing
 * in where name and path come from and in release or test type. App pay fills a PayReq. Link share
 * loads a thumbnail on a worker thread, then posts the send back to the main thread.
 */
package com.ixrivio.app.youpai.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ixrivio.app.youpai.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;

/**
 * Requests to WeChat: mini-program launch and pay, app pay, link share. Answers come back to
 * WXEntryActivity and WXPayEntryActivity.
 */
public class WeChatController {
    /**
     * Used both to register the api and as appId in every PayReq.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private final Context context;
    private final IWXAPI api;

    public WeChatController(Context context) {
        this.context = context;
        // false: the api is created without signature checking.
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        // Registration is done once here, before any of the methods below can call sendReq.
        api.registerApp(APP_ID);
    }

    public void launchWXMini(String userName, String path) {
        launchMini(userName, path, WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);
    }

    // The pay slip names the mini program ("miniuser") and its pay page ("minipath")
    public void payByWxMini(String json) {
        payMini(json, WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE);
    }

    public void payByWxMiniTest(String json) {
        payMini(json, WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST);
    }

    private void payMini(String json, int type) {
        try {
            JSONObject jo = new JSONObject(json);
            // Missing keys don't throw: optString returns empty text and the request is still
            // sent.
            launchMini(jo.optString("miniuser"), jo.optString("minipath"), type);
        } catch (JSONException e) {
            // Only malformed JSON lands here; it is printed and nothing is sent to WeChat.
            e.printStackTrace();
        }
    }

    private void launchMini(String userName, String path, int type) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Release or test decides which build of the mini program WeChat opens.
        req.miniprogramType = type;
        api.sendReq(req);
    }

    public void PayByWx(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // Fixed package value for WeChat app pay; the other order fields come from the caller
        // unchanged.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        api.sendReq(req);
    }

    /**
     * scene 0 sends to a friend, 1 to moments. The icon is fetched off the main thread; when it
     * can't be had the app icon is the thumb.
     */
    public void shareLinkToWx(String url, String title, String desc, String icon, int scene) {
        // The icon fetch is network I/O, which cannot run on the main thread, hence the worker
        // thread.
        new Thread(() -> {
            Bitmap thumb = null;
            // Any failure, bad url or network error, is printed and leaves thumb null.
            try (InputStream in = new URL(icon).openStream()) {
                thumb = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Covers both a failed fetch and a stream that decoded to no bitmap.
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            }
            WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
            msg.title = title;
            msg.description = desc;
            // Scaled to a fixed 120 by 120 whatever the source size, so the thumbnail data stays
            // small.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp makes each request's transaction tag distinct, so answers can be
            // matched to their request.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;
            // sendReq is handed back to the main thread once the thumbnail is ready.
            new Handler(Looper.getMainLooper()).post(() -> api.sendReq(req));
        }).start();
    }
}
