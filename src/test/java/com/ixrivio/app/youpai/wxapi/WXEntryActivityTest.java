/*
 * Checks WeChat share and login round trips through WebMainActivity and WXEntryActivity. The
 * page's shareWx call makes the share button visible, and clicking it opens the share popup, whose
 * Moments entry sends a link message to WeChat as an intent. Responses built with the WeChat SDK
 * are then delivered to WXEntryActivity through wechatAnswers, and the resulting page calls are
 * checked. The second test covers refused answers and a missing WeChat.
 */
package com.ixrivio.app.youpai.wxapi;

import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.install;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.js;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.nextStarted;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.page;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.start;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;
import com.ixrivio.app.youpai.ui.webMain.WebMainHost;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Serves both as the page's start url and as the shared link.
     */
    static final String LINK = "https://www.site-a.example/item.html";

    // The page's share data shows the share button; the popup sends the link to WeChat, whose answer
    // reaches the page; a login answer reaches it as HxLogined.
    @Test
    public void shareAndLoginAnswersReachThePage() throws Exception {
        install("com.tencent.mm");
        WebMainActivity a = start(new Intent().putExtra("url", LINK));
        // icon on a closed loopback port: the app icon is the thumb
        page(a).shareWx(LINK, "拍品", "好东西", "http://127.0.0.1:9/icon.png");
        assertEquals(View.VISIBLE, a.binding.closeIcon.getVisibility());
        a.binding.closeIcon.performClick();
        a.sharePopup.wxMomentsLayout.performClick();
        Intent[] req = new Intent[1];
        // The intent is not started within the click, so the test polls, storing each result in
        // the array the lambda is allowed to assign.
        WebMainHost.await(() -> (req[0] = nextStarted()) != null);
        assertEquals("com.tencent.mm", req[0].getComponent().getPackageName());
        assertEquals(LINK, req[0].getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("拍品", req[0].getStringExtra("_wxobject_title"));
        assertEquals("好东西", req[0].getStringExtra("_wxobject_description"));
        // Scene 1 is WeChat Moments, the entry that was clicked.
        assertEquals(1, req[0].getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // A Resp with the default errCode of 0 counts as success, and the entry activity finishes
        // afterwards.
        assertTrue(wechatAnswers(shared, WXEntryActivity.class).isFinishing());
        assertEquals("hxgqwShareImgResult('分享成功')", js(a));

        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "c0de";
        login.state = "st";
        wechatAnswers(login, WXEntryActivity.class);
        // Login passes code and then state to HxLogined.
        assertEquals("javascript:HxLogined('c0de','st');", js(a));
    }

    // A refused share reaches the page as a failure; a refused login sends nothing; without WeChat the
    // mini-program link only toasts.
    @Test
    public void refusedAnswersAndWechatMissing() {
        WebMainActivity a = start(new Intent().putExtra("url", LINK));
        // WeChat is not installed in this test, so the mini-program call only toasts.
        page(a).WeixinMiniGo("{\"ghid\":\"gh_1\",\"gpath\":\"pages/a\"}");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // A cancel errCode makes the page report failure.
        shared.errCode = SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL;
        wechatAnswers(shared, WXEntryActivity.class);
        assertEquals("hxgqwShareImgResult('分享失败')", js(a));
        SendAuth.Resp login = new SendAuth.Resp();
        // A denied login never reaches HxLogined, even with a code set, but the activity still
        // finishes.
        login.errCode = SendAuth.Resp.ErrCode.ERR_AUTH_DENIED;
        login.code = "c0de";
        assertTrue(wechatAnswers(login, WXEntryActivity.class).isFinishing());
        assertNotEquals(true, js(a).contains("HxLogined"));
    }
}
