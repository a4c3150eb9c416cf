/*
 * Robolectric tests drive WebActivity through the bridge object its WebView exposes as "ixriVio",
 * then check what the activity loads, starts, toasts and evaluates back into the page. The helpers
 * below start the activity with a url extra, reach the shadow WebView and read the last script it
 * evaluated. WebMainHost supplies fake installed apps, polling of started intents and a bounded
 * wait loop. Pay SDK calls and uploads finish on other threads, so those tests use await, which
 * idles the main looper between polls, before asserting on the page's script.
 */
package com.ixrivio.app.youpai.ui.web;

import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.await;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.idle;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.install;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.nextStarted;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.receiverFlags;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.service.UploadResService;
import com.ixrivio.app.youpai.web.JavaWebCallback;
import com.ixrivio.app.youpai.wxapi.WXEntryActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    static final String URL = "https://www.site-a.example/lot.html";

    /**
     * setup() runs create, start and resume, so the url extra has already been loaded by the time
     * a test reads the shadow.
     */
    static WebActivity start() {
        return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", URL)).setup().get();
    }

    /**
     * binding.webView is a wrapper; getView gives the platform WebView, whose shadow records
     * loads, evaluated scripts and goBack calls.
     */
    static ShadowWebView web(WebActivity a) {
        return shadowOf((WebView) a.binding.webView.getView());
    }

    static JavaWebCallback page(WebActivity a) {
        // The cast relies on the activity having registered the bridge under this name; the lookup
        // returns null if it did not.
        return (JavaWebCallback) web(a).getJavascriptInterface("ixriVio");
    }

    /**
     * Idling first lets scripts the activity posted to the main looper run. Only the latest
     * evaluated script is kept, so each check sees the most recent callback alone.
     */
    static String js(WebActivity a) {
        idle();
        return web(a).getLastEvaluatedJavascript();
    }

    // The url extra loads and shows; the bridge keeps the token and gives the app info; the page's share
    // data goes through the popup to WeChat, whose answer reaches the page.
    @Test
    public void loadsUrlServesTokenAndShares() throws Exception {
        // Installed before start so the share goes on to WeChat; missingAppsAndPayResult shows the
        // toast that appears without it.
        install("com.tencent.mm");
        WebActivity a = start();
        assertEquals(URL, web(a).getLastLoadedUrl());
        JavaWebCallback js = page(a);
        js.AppLoginSave("tok-2");
        assertEquals("tok-2", js.getUserToken());
        assertEquals("{\"app\":\"android\",\"v\":\"1.0.0\"}", js.getAppInfo());

        // Arguments are url, title, description and icon; the icon points at a loopback port, and
        // only the first three are asserted on the outgoing intent.
        js.shareWx(URL, "拍品", "好东西", "http://127.0.0.1:9/icon.png");
        idle();
        assertEquals(View.VISIBLE, a.binding.closeIcon.getVisibility());
        // Clicking the close icon is what opens sharePopup here, so it must come before the
        // personal-chat row is clicked.
        a.binding.closeIcon.performClick();
        a.sharePopup.wxPersonLayout.performClick();
        Intent[] req = new Intent[1];
        // nextStarted consumes the intent it returns, so the lambda stores the first non-null one
        // in req[0]; polling again would yield null.
        await(() -> req[0] != null || (req[0] = nextStarted()) != null);
        assertEquals(URL, req[0].getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("拍品", req[0].getStringExtra("_wxobject_title"));
        assertEquals("好东西", req[0].getStringExtra("_wxobject_description"));
        // The response is a default SendMessageToWX.Resp, whose errCode of 0 is the SDK's success
        // code, so the page receives the success text.
        wechatAnswers(new SendMessageToWX.Resp(), WXEntryActivity.class);
        assertEquals("hxgqwShareImgResult('分享成功')", js(a));

        // Firing the client's start and finish callbacks updates the header for the loaded page
        // before the second url is loaded.
        web(a).performSuccessfulPageLoadClientCallbacks();
        a.binding.webView.loadUrl(URL + "?p=2");
        idle();
        assertEquals(View.GONE, a.binding.closeIcon.getVisibility());
        assertEquals(URL + "?p=2", a.binding.urlView.getText().toString());

        // the header shows the toolbar back, which goes back in history
        assertEquals(View.GONE, a.binding.backIcon.getVisibility());
        // On this page the refresh icon, not the back icon, is shown, and with history available
        // one click gives exactly one goBack.
        assertEquals(View.VISIBLE, a.binding.refreshIcon.getVisibility());
        web(a).setCanGoBack(true);
        a.binding.refreshIcon.performClick();
        assertEquals(1, web(a).getGoBackInvocations());
    }

    // Alipay's (unpaid) status and UnionPay's 03 result reach the page.
    @Test
    public void alipayAndUnionPayResultsReachPage() throws Exception {
        // Both apps are installed so that payAli and channel "03" get past their install checks.
        install("com.eg.android.AlipayGphone");
        install("com.unionpay");
        WebActivity a = start();
        page(a).payAli("app_id=2021&biz_content=%7B%7D&sign=x");
        // The status the Alipay SDK returns under Robolectric is not fixed, so the wait matches
        // only the script's prefix; the next assertion rules out the paid status.
        await(() -> String.valueOf(js(a)).startsWith("Hx_ALI_Payed('{\"resultStatus\":\""));
        assertNotEquals("Hx_ALI_Payed('{\"resultStatus\":\"9000\"}')", js(a));

        // The tn value is read from the JSON and passed as an extra on the started UnionPay
        // intent.
        page(a).hxPayUnion("03", "{\"tn\":\"TN-9\"}");
        Intent up = nextStarted();
        assertEquals("TN-9", up.getStringExtra("tn"));
        // receiveResult delivers the result for that exact started intent, and pay_result "cancel"
        // reaches the page as '-2'.
        shadowOf(a).receiveResult(up, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals("javascript:Hx_Union_Payed('-2');", js(a));
    }

    // The page's upload: credentials from the API server, the album's pick put to the loopback OSS, its key
    // exchanged, the page told.
    @Test
    public void pickedFileUploadedAndPageTold() throws Exception {
        // One server plays both the API and the OSS endpoint, routing by path.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (r.getPath().startsWith("/v3/wptools/ossInfo")) {
                    // The host points back at this same server, so the OSS put the service makes
                    // lands on the dispatcher's fallback branch.
                    return new MockResponse().setBody("{\"error\":\"0\",\"host\":\"http://127.0.0.1:" + server.getPort()
                            + "\",\"dir\":\"up\",\"ossname\":\"bkt\",\"AccessKeyId\":\"ak\",\"AccessKeySecret\":\"sk\","
                            + "\"SecurityToken\":\"st\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");
                }
                if (r.getPath().startsWith("/v3/wptools/exchangeUploadImg")) {
                    return new MockResponse().setBody("{\"code\":200,\"data\":\"https://img.example/1.jpg\"}");
                }
                // Any other path, the OSS upload included, gets an empty 200 with an ETag header.
                return new MockResponse().setHeader("ETag", "\"e\"");
            }
        });
        server.start();
        // Redirects the API base to the mock server; the finally block clears the property so it
        // does not leak into later tests.
        System.setProperty("youpai.api.base", server.url("/").toString());
        try {
            Application app = RuntimeEnvironment.getApplication();
            UploadResService service = Robolectric.buildService(UploadResService.class).create().get();
            // Robolectric hands this binder to any bindService for that component, so the activity
            // talks to a real service instance.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadResService.class),
                    service.onBind(null));
            WebActivity a = start();
            page(a).toolsUploadFile("");
            // The choose popup is created only after work on another thread, hence the wait
            // instead of a direct check.
            await(() -> a.choosePopup != null);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // PictureSelector drops an open within 600 ms of the last
            a.choosePopup.photoImageOption.performClick();
            // The file holds four bytes, not a real JPEG; only its path and name feed the key.
            File file = new File(app.getCacheDir(), "a.jpg");
            Files.write(file.toPath(), "jpeg".getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setRealPath(file.getAbsolutePath());
            ArrayList<LocalMedia> list = new ArrayList<>();
            list.add(media);
            // The picker's intent is the next started one; answering it with extra_result_media
            // hands the activity one picked item.
            shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra("extra_result_media", list));
            await(() -> String.valueOf(js(a)).startsWith("Hx_Uploaded("));
            // The key is dir "up", a four-digit year, month-day, 32 hex characters and the ".jpg"
            // from the file name, followed by the exchanged url. Passing js(a) as the message
            // prints the script on failure.
            assertTrue(js(a), js(a).matches("Hx_Uploaded\\('.*\"up/\\d{4}/\\d\\d-\\d\\d/[0-9a-f]{32}\\.jpg\".*"
                    + "https://img.example/1.jpg.*'\\)"));
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("youpai.api.base");
            server.shutdown();
        }
    }

    // browseImage opens the full-screen viewer at the current picture.
    @Test
    public void viewerOpens() {
        WebActivity a = start();
        // current is zero-based, so 1 selects the second of two urls and the indicator reads
        // "2/2".
        page(a).browseImage("{\"current\":1,\"urls\":[\"http://127.0.0.1:9/a.png\",\"http://127.0.0.1:9/b.png\"]}");
        idle();
        // The viewer is found by its fragment tag; requireView fails the test if the fragment has
        // no view yet.
        View viewer = a.getSupportFragmentManager().findFragmentByTag("ImageViewer").requireView();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
    }

    // Without the apps only toasts, nothing starts; a UnionPay answer without pay_result tells the page "".
    @Test
    public void missingAppsAndPayResult() {
        // No install call precedes this, so no other app is known to the package manager.
        WebActivity a = start();
        JavaWebCallback js = page(a);
        js.WeixinMiniGo("{\"ghid\":\"gh_1\",\"gpath\":\"pages/a\"}");
        idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        js.hxOpenApp2("{\"app\":\"HxWqb\",\"url\":\"https://p.example/2\"}");
        idle();
        assertEquals("请先安装示例应用", ShadowToast.getTextOfLatestToast());
        // Each channel code is paired with the toast naming the app it needs: 01, 05 and 21 need
        // WeChat, 02 and 04 Alipay, 03 UnionPay.
        String[][] channels = {{"01", "请先安装微信"}, {"02", "请先安装支付宝"}, {"03", "请先安装云闪付"},
                {"04", "请先安装支付宝"}, {"05", "请先安装微信"}, {"21", "请先安装微信"}};
        for (String[] c : channels) {
            js.hxPayUnion(c[0], "{\"tn\":\"1\"}");
            idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // A null shows that none of the calls above started an activity.
        assertNull(nextStarted());

        install("com.unionpay");
        js.hxPayUnion("03", "{\"tn\":\"1\"}");
        Intent up = nextStarted();
        assertNotNull(up);
        // A result intent without pay_result gives the page an empty string.
        shadowOf(a).receiveResult(up, Activity.RESULT_OK, new Intent());
        assertEquals("javascript:Hx_Union_Payed('');", js(a));
    }

    // The result receiver is not exported; the app's own login broadcast still reaches the page.
    @Test
    public void receiverTakesOwnBroadcasts() {
        WebActivity a = start();
        Application app = RuntimeEnvironment.getApplication();
        // Masking isolates the not-exported bit among whatever other flags the registration used.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, receiverFlags("hx-stamp.login") & Context.RECEIVER_NOT_EXPORTED);
        // setPackage makes the broadcast explicit to this app, which a not-exported receiver still
        // accepts.
        app.sendBroadcast(new Intent("hx-stamp.login").setPackage(app.getPackageName())
                .putExtra("code", "c").putExtra("state", "s"));
        assertEquals("javascript:HxLogined('c','s');", js(a));
    }
}
