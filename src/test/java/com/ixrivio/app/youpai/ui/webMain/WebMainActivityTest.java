package com.ixrivio.app.youpai.ui.webMain;

import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.HOME;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.nextStarted;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.pageLoaded;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebMainActivityTest {
    static final String ITEM = "https://www.site-a.example/item.html";

    // Job 6: start url, page start/finish states, the toolbar buttons, onNewIntent and back with history.
    @Test
    public void loadsStartUrlAndDrivesToolbarAndBack() {
        ActivityController<WebMainActivity> c = Robolectric.buildActivity(WebMainActivity.class,
                new Intent().putExtra("url", ITEM)).setup();
        WebMainActivity a = c.get();
        ShadowWebView web = web(a);
        assertEquals(ITEM, web.getLastLoadedUrl());
        pageLoaded(a);
        assertEquals(View.VISIBLE, a.binding.refreshIcon.getVisibility());
        assertEquals(View.VISIBLE, a.binding.moreIcon.getVisibility());
        assertEquals(View.GONE, a.binding.backIcon.getVisibility());
        assertEquals(View.GONE, a.binding.closeIcon.getVisibility());

        a.binding.moreIcon.performClick();
        assertEquals(HOME, web.getLastLoadedUrl());
        pageLoaded(a);
        assertEquals(View.GONE, a.binding.refreshIcon.getVisibility());
        assertEquals(View.VISIBLE, a.binding.backIcon.getVisibility());

        a.binding.backIcon.performClick();
        assertEquals("setCache()", web.getLastEvaluatedJavascript());
        assertEquals("https://shop.example/app/new-searchBar.html", web.getLastLoadedUrl());
        a.binding.shareIcon.performClick();
        assertEquals(UploadVideoActivity.class.getName(), nextStarted().getComponent().getClassName());

        c.newIntent(new Intent().putExtra("flag", "otherApp").putExtra("url", ITEM + "?id=2"));
        assertEquals(ITEM + "?id=2", web.getLastLoadedUrl());
        web.setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
    }

    // No url opens the home page, which back leaves; off home with no history back and the back button go home;
    // a new intent not from the partner app, or without url, loads nothing.
    @Test
    public void homeWhenNoUrlOrHistory() {
        ActivityController<WebMainActivity> c = Robolectric.buildActivity(WebMainActivity.class, new Intent()).setup();
        WebMainActivity a = c.get();
        ShadowWebView web = web(a);
        assertEquals(HOME, web.getLastLoadedUrl());

        a.binding.webView.loadUrl(ITEM);
        c.newIntent(new Intent().putExtra("url", ITEM + "?x=1"));
        c.newIntent(new Intent().putExtra("flag", "otherApp"));
        assertEquals(ITEM, web.getLastLoadedUrl());
        web.setCanGoBack(false);
        a.onBackPressed();
        assertEquals(HOME, web.getLastLoadedUrl());
        a.binding.webView.loadUrl(ITEM);
        a.binding.refreshIcon.performClick();
        assertEquals(HOME, web.getLastLoadedUrl());
        assertEquals(0, web.getGoBackInvocations());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
