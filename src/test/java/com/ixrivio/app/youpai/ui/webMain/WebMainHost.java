package com.ixrivio.app.youpai.ui.webMain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.ixrivio.app.youpai.web.JavaWebCallback;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

/** The host's part in the web shell tests: Android, the page and the other apps. */
public final class WebMainHost {
    public static final String HOME = "https://shop.example/app/index.html";

    public static WebMainActivity start(Intent intent) {
        return Robolectric.buildActivity(WebMainActivity.class, intent).setup().get();
    }

    public static ShadowWebView web(WebMainActivity a) {
        return shadowOf((WebView) a.binding.webView.getView());
    }

    /** The engine's page start and finish for the current url. */
    public static void pageLoaded(WebMainActivity a) {
        WebView view = (WebView) a.binding.webView.getView();
        web(a).getWebViewClient().onPageStarted(view, view.getUrl(), null);
        web(a).getWebViewClient().onPageFinished(view, view.getUrl());
    }

    /** The bridge object the page sees as window.ixriVio. */
    public static JavaWebCallback page(WebMainActivity a) {
        return (JavaWebCallback) web(a).getJavascriptInterface("ixriVio");
    }

    /** Installs an app as Android knows it (WeChat's metadata names its pay entry). */
    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 638058496);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The flags the receiver of this action was registered with. */
    public static int receiverFlags(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(action)).findFirst().get().flags;
    }

    public static Intent nextStarted() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** WeChat answering as it does: the SDK's response bundle sent to our entry activity. */
    public static Activity wechatAnswers(BaseResp resp, Class<? extends Activity> entry) {
        Application app = RuntimeEnvironment.getApplication();
        while (nextStarted() != null) ;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Activity activity = Robolectric.buildActivity(entry, nextStarted()).setup().get();
        idle();
        return activity;
    }

    public static String js(WebMainActivity a) {
        idle();
        return web(a).getLastEvaluatedJavascript();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 10 s for work on other threads, running the main looper meanwhile. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 200 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(ok);
    }
}
