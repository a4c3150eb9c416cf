/*
 * Robolectric tests for WebMainActivity, the web shell with a toolbar, covering the start url,
 * toolbar buttons, onNewIntent, back handling, broadcast results and upload keys. The shared
 * helpers come from WebMainHost. Toolbar visibility is checked only after pageLoaded fires the
 * client's start and finish callbacks. Several tests call activity methods directly, such as
 * onOssInfo and onActivityResult, and replace the upload binder, so no network or picker is
 * involved.
 */
package com.ixrivio.app.youpai.ui.webMain;

import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.HOME;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.js;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.nextStarted;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.pageLoaded;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.receiverFlags;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.start;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixrivio.app.youpai.entity.OssInfoEntity;
import com.ixrivio.app.youpai.entity.UploadResEntity;
import com.ixrivio.app.youpai.service.UploadResService;
import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebMainActivityTest {
    static final String ITEM = "https://www.site-a.example/item.html";

    // Start url, page start/finish states, the toolbar buttons, onNewIntent and back with history.
    @Test
    public void loadsStartUrlAndDrivesToolbarAndBack() {
        // The controller is kept so the test can deliver onNewIntent later.
        ActivityController<WebMainActivity> c = Robolectric.buildActivity(WebMainActivity.class,
                new Intent().putExtra("url", ITEM)).setup();
        WebMainActivity a = c.get();
        ShadowWebView web = web(a);
        assertEquals(ITEM, web.getLastLoadedUrl());
        // The header state is asserted only after the client's start and finish callbacks have run
        // for the current url.
        pageLoaded(a);
        assertEquals(View.VISIBLE, a.binding.refreshIcon.getVisibility());
        assertEquals(View.VISIBLE, a.binding.moreIcon.getVisibility());
        assertEquals(View.GONE, a.binding.backIcon.getVisibility());
        assertEquals(View.GONE, a.binding.closeIcon.getVisibility());

        // The more icon loads HOME; once HOME has loaded, refresh hides and back shows.
        a.binding.moreIcon.performClick();
        assertEquals(HOME, web.getLastLoadedUrl());
        pageLoaded(a);
        assertEquals(View.GONE, a.binding.refreshIcon.getVisibility());
        assertEquals(View.VISIBLE, a.binding.backIcon.getVisibility());

        // On the home page the back button first evaluates setCache() and then loads the
        // search-bar page.
        a.binding.backIcon.performClick();
        assertEquals("setCache()", web.getLastEvaluatedJavascript());
        assertEquals("https://shop.example/app/new-searchBar.html", web.getLastLoadedUrl());
        a.binding.shareIcon.performClick();
        // The share icon starts UploadVideoActivity instead of sharing the page.
        assertEquals(UploadVideoActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A url is loaded from a new intent only when it carries flag "otherApp".
        c.newIntent(new Intent().putExtra("flag", "otherApp").putExtra("url", ITEM + "?id=2"));
        assertEquals(ITEM + "?id=2", web.getLastLoadedUrl());
        web.setCanGoBack(true);
        // With history, back calls goBack once and leaves the activity open.
        a.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
    }

    // No url opens the home page, which back leaves; off home with no history back and the back button go home;
    // a new intent not from the partner app, or without url, loads nothing.
    @Test
    public void homeWhenNoUrlOrHistory() {
        // An intent with no url opens HOME.
        ActivityController<WebMainActivity> c = Robolectric.buildActivity(WebMainActivity.class, new Intent()).setup();
        WebMainActivity a = c.get();
        ShadowWebView web = web(a);
        assertEquals(HOME, web.getLastLoadedUrl());

        a.binding.webView.loadUrl(ITEM);
        // The first intent lacks the flag and the second lacks a url, so neither loads anything
        // and ITEM stays the last loaded url.
        c.newIntent(new Intent().putExtra("url", ITEM + "?x=1"));
        c.newIntent(new Intent().putExtra("flag", "otherApp"));
        assertEquals(ITEM, web.getLastLoadedUrl());
        web.setCanGoBack(false);
        // Away from HOME with no history, back loads HOME instead of finishing.
        a.onBackPressed();
        assertEquals(HOME, web.getLastLoadedUrl());
        a.binding.webView.loadUrl(ITEM);
        // The refresh icon off HOME also goes home, with no goBack call.
        a.binding.refreshIcon.performClick();
        assertEquals(HOME, web.getLastLoadedUrl());
        assertEquals(0, web.getGoBackInvocations());
        assertFalse(a.isFinishing());

        // At HOME, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // The result receiver is not exported (the app's own broadcasts still reach it) and escapes the values it
    // puts into the page's script; the page blocks mixed content.
    @Test
    public void ownBroadcastsEscapedNoMixedContent() {
        WebMainActivity a = start(new Intent());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Context.RECEIVER_NOT_EXPORTED, receiverFlags("hx-stamp.login") & Context.RECEIVER_NOT_EXPORTED);
        app.sendBroadcast(new Intent("hx-stamp.login").setPackage(app.getPackageName())
                .putExtra("code", "it's").putExtra("state", "s"));
        // A single quote inside the code is escaped with a backslash, so the value cannot close
        // the script's string literal.
        assertEquals("javascript:HxLogined('it\\'s','s');", js(a));
        // The alipay action reports its code through the Hx_Union_Payed callback, escaped the same
        // way.
        app.sendBroadcast(new Intent("hx-stamp.alipay").setPackage(app.getPackageName()).putExtra("code", "0'"));
        assertEquals("javascript:Hx_Union_Payed('0\\'');", js(a));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((WebView) a.binding.webView.getView()).getSettings().getMixedContentMode());
    }

    // The upload key's extension comes from the file name: none without a dot there, none from a folder's dot.
    @Test
    public void uploadKeyExtensionFromFileName() {
        WebMainActivity a = start(new Intent());
        UploadResEntity[] sent = new UploadResEntity[1];
        // A service subclass whose addTasks only records the entity stands in for the upload
        // binder, so no upload runs.
        a.uploadBinder = (UploadResService.UploadServiceBinder) new UploadResService() {
            @Override
            public void addTasks(UploadResEntity entity) {
                sent[0] = entity;
            }
        }.onBind(null);
        // Called directly with error "0" and dir "up", onOssInfo supplies the key prefix the
        // picked files use.
        OssInfoEntity oss = new OssInfoEntity();
        oss.setError("0");
        oss.setAccessKeyId("ak");
        oss.setDir("up");
        a.onOssInfo(oss);
        ArrayList<LocalMedia> list = new ArrayList<>();
        // The three paths cover a dot in the file name, a dot only in the folder name, and no dot
        // at all.
        for (String path : new String[]{"/sdcard/v1.2/a.jpg", "/sdcard/v1.2/b", "/sdcard/c"}) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setRealPath(path);
            list.add(media);
        }
        // Calling onActivityResult directly with CHOOSE_REQUEST bypasses the picker.
        a.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_media", list));
        String key = "up/\\d{4}/\\d\\d-\\d\\d/[0-9a-f]{32}";
        assertTrue(sent[0].getUploadInfo().get(0).getOssUrl().matches(key + "\\.jpg"));
        // "b" gets no extension, even though its folder "v1.2" contains a dot.
        assertTrue(sent[0].getUploadInfo().get(1).getOssUrl().matches(key));
        assertTrue(sent[0].getUploadInfo().get(2).getOssUrl().matches(key));
    }
}
