/*
 * Drives WebMainActivity's pay bridge under Robolectric and checks two things for each path: the
 * pay request reaches the matching wallet app, and the wallet's answer comes back to the web page
 * as a script call. Each test marks wallet packages as installed with install, starts the activity
 * with start and calls the JavaWebCallback returned by page. It then reads started intents with
 * nextStarted and feeds answers back through wechatAnswers, an activity result or a deep link.
 * WeChatProvider is registered under WeChat's provider authority and records mini-program launches
 * in a static list, which the test clears before use.
 */
package com.ixrivio.app.youpai.ui.webMain;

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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.ixrivio.app.youpai.ui.alipayresult.AliPayResultActivity;
import com.ixrivio.app.youpai.web.JavaWebCallback;
import com.ixrivio.app.youpai.wxapi.WXEntryActivity;
import com.ixrivio.app.youpai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebMainPayTest {
    /** WeChat's provider, where the SDK asks for a mini-program launch. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Static, so the test can read what the provider recorded; it survives between tests,
         * which is why miniProgramLaunchAndAnswer clears it first.
         */
        static final List<String> launches = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only launch queries are recorded. Args 1 to 3 are kept (the end index 4 is
            // exclusive) as a printed list, for example [gh_b, pages/pay?x=1, 0], giving user
            // name, path and a 0/1 type.
            if (uri.getPath().endsWith("launchWXMiniprogram")) {
                launches.add(Arrays.toString(Arrays.copyOfRange(args, 1, 4)));
            }
            // Every query gets an empty cursor with a single _id column, so the caller never
            // receives null.
            return new MatrixCursor(new String[]{"_id"});
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // Alipay: payV2 runs off the main thread and its (unpaid) status reaches the page.
    @Test
    public void alipayStatusReachesPage() throws Exception {
        // Marks Alipay as installed so payAli gets past its installed check; missingAppsOnlyToast
        // covers the toast path.
        install("com.eg.android.AlipayGphone");
        WebMainActivity a = start(new Intent());
        page(a).payAli("app_id=2021&biz_content=%7B%7D&sign=x");
        // payV2 finishes on another thread, so the test polls until the page call carries the
        // Alipay result prefix before reading it.
        WebMainHost.await(() -> String.valueOf(js(a)).startsWith("Hx_ALI_Payed('{\"resultStatus\":\""));
        // The status itself is not pinned; any status except 9000 passes.
        assertNotEquals("Hx_ALI_Payed('{\"resultStatus\":\"9000\"}')", js(a));
    }

    // WeChat pay: the pay request goes to WeChat, whose answer to WXPayEntryActivity reaches the page.
    @Test
    public void wechatPayAnswerReachesPage() {
        install("com.tencent.mm");
        WebMainActivity a = start(new Intent());
        page(a).payWx("1900000109", "wx201410272009395522657a690389285100", "n0nce", "1412000000", "s1gn");
        // The pay request leaves as an intent to WeChat's entry stub, with its fields in
        // _wxapi_payreq_ extras.
        Intent req = nextStarted();
        assertEquals("com.tencent.mm.plugin.base.stub.WXPayEntryActivity", req.getComponent().getClassName());
        assertEquals("1900000109", req.getStringExtra("_wxapi_payreq_partnerid"));
        assertEquals("wx201410272009395522657a690389285100", req.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("s1gn", req.getStringExtra("_wxapi_payreq_sign"));
        PayResp paid = new PayResp();
        paid.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // ERR_USER_CANCEL is delivered to WXPayEntryActivity, which must finish; the page then
        // gets that code, -2, through Hx_Union_Payed.
        assertTrue(wechatAnswers(paid, WXPayEntryActivity.class).isFinishing());
        assertEquals("javascript:Hx_Union_Payed('-2');", js(a));
    }

    // Mini programs: WeixinMiniGo and channels 05/06 (release) and 21 (test) launch through WeChat; the
    // mini program's answer reaches the page.
    @Test
    public void miniProgramLaunchAndAnswer() {
        install("com.tencent.mm");
        WeChatProvider.launches.clear();
        // Creates WeChatProvider under the authority the SDK queries, so the launch calls land in
        // launches.
        Robolectric.buildContentProvider(WeChatProvider.class).create("com.tencent.mm.sdk.comm.provider");
        WebMainActivity a = start(new Intent());
        JavaWebCallback js = page(a);
        js.WeixinMiniGo("{\"ghid\":\"gh_a\",\"gpath\":\"pages/a\"}");
        js.hxPayUnion("05", "{\"miniuser\":\"gh_b\",\"minipath\":\"pages/pay?x=1\"}");
        js.hxPayUnion("21", "{\"miniuser\":\"gh_c\",\"minipath\":\"pages/pay\"}");
        // Order follows the calls. The last field is 0 for WeixinMiniGo and channel 05, and 1 for
        // channel 21.
        assertEquals(Arrays.asList("[gh_a, pages/a, 0]", "[gh_b, pages/pay?x=1, 0]", "[gh_c, pages/pay, 1]"),
                WeChatProvider.launches);
        WXLaunchMiniProgram.Resp back = new WXLaunchMiniProgram.Resp();
        // extMsg 0 shows up on the page as Hx_Union_Payed('0').
        back.extMsg = "0";
        wechatAnswers(back, WXEntryActivity.class);
        assertEquals("javascript:Hx_Union_Payed('0');", js(a));
    }

    // Union channels: 01/02/04 through UnifyPayPlugin (its unpaid answer via onResult), 03 through the
    // UnionPay app with the order's tn, its result on request 10 mapped to 0/-1/-2.
    @Test
    public void unionChannels() {
        install("com.tencent.mm");
        install("com.eg.android.AlipayGphone");
        install("com.unionpay");
        WebMainActivity a = start(new Intent());
        JavaWebCallback js = page(a);
        // With all three wallets installed, channels 01, 02 and 04 each report -2 through
        // Hx_WX_Payed.
        for (String channel : new String[]{"01", "02", "04"}) {
            js.hxPayUnion(channel, "{\"appPayRequest\":1}");
            assertEquals("javascript:Hx_WX_Payed('-2');", js(a));
            a.binding.webView.evaluateJavascript("reset()", null);
        }
        // Each pair maps the pay_result extra to the page code: success gives 0, fail gives -1 and
        // cancel gives -2.
        String[][] answers = {{"success", "0"}, {"fail", "-1"}, {"cancel", "-2"}};
        for (String[] answer : answers) {
            js.hxPayUnion("03", "{\"tn\":\"TN-77\"}");
            Intent up = nextStarted();
            assertEquals("TN-77", up.getStringExtra("tn"));
            // receiveResult matches the result to the started intent, so the test never names the
            // request code.
            shadowOf(a).receiveResult(up, Activity.RESULT_OK, new Intent().putExtra("pay_result", answer[0]));
            assertEquals("javascript:Hx_Union_Payed('" + answer[1] + "');", js(a));
        }
        // an answer without extras tells the page ""
        js.hxPayUnion("03", "{\"tn\":\"TN-77\"}");
        // An answer with no pay_result extra gives the page an empty code.
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent());
        assertEquals("javascript:Hx_Union_Payed('');", js(a));
    }

    // The Alipay mini-program return: the deep link opens AliPayResultActivity, which posts the mapped
    // code and finishes.
    @Test
    public void alipayReturnLinkReachesPage() {
        WebMainActivity a = start(new Intent());
        // The link's errCode maps to the page code: 0000 gives 0, 1000 gives -2 and 2003 gives -1.
        String[][] cases = {{"0000", "0"}, {"1000", "-2"}, {"2003", "-1"}};
        for (String[] c : cases) {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ixrivio://alipayresult?errCode=" + c[0] + "&errStr=x"));
            assertEquals(AliPayResultActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(link, 0).activityInfo.name);
            // setup runs the activity's lifecycle; by the time it returns, the activity has posted
            // the code and is finishing.
            assertTrue(Robolectric.buildActivity(AliPayResultActivity.class, link).setup().get().isFinishing());
            assertEquals("javascript:Hx_Union_Payed('" + c[1] + "');", js(a));
        }
    }

    // Without the wallets every pay path only toasts and starts nothing.
    @Test
    public void missingAppsOnlyToast() {
        WebMainActivity a = start(new Intent());
        JavaWebCallback js = page(a);
        js.payAli("order");
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());
        js.payWx("1", "2", "3", "4", "5");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Each union channel's toast names the wallet it needs: 01, 05 and 21 need WeChat, 02 and
        // 04 need Alipay, and 03 needs the UnionPay app.
        String[][] channels = {{"01", "请先安装微信"}, {"02", "请先安装支付宝"}, {"03", "请先安装云闪付"},
                {"04", "请先安装支付宝"}, {"05", "请先安装微信"}, {"21", "请先安装微信"}};
        for (String[] c : channels) {
            js.hxPayUnion(c[0], "{\"tn\":\"1\"}");
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the calls above started an intent.
        assertNull(nextStarted());
    }
}
