/*
 * Exercises JavaWebCallback's non-payment calls from a started WebMainActivity: the stored login
 * token, the app info JSON, opening the system browser, launching the partner package
 * com.hxgqw.app, and enabling the share popup's upload entry. Partner launches need the package
 * installed through install; without it the calls only toast. Started intents are read in order
 * through nextStarted.
 */
package com.ixrivio.app.youpai.web;

import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.install;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.nextStarted;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.page;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JavaWebCallbackTest {

    // The page keeps and clears its token, reads the app info, opens the browser and the partner app, and
    // turns on the upload entry of the share popup.
    @Test
    public void bridgeServesThePage() {
        install("com.hxgqw.app");
        WebMainActivity a = start(new Intent());
        JavaWebCallback js = page(a);
        js.AppLoginSave("tok-1");
        assertEquals("tok-1", js.getUserToken());
        js.AppLogout();
        // Logout leaves an empty token, not null.
        assertEquals("", js.getUserToken());
        // The app info reports platform android and the version name.
        assertEquals("{\"app\":\"android\",\"v\":\"1.0.0\"}", js.getAppInfo());

        js.toolsSysBrowser("https://www.site-b.example/news");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.site-b.example/news", browser.getDataString());

        js.hxOpenApp("https://p.example/1");
        Intent partner = nextStarted();
        // hxOpenApp targets the partner's main activity and passes the url plus an otherApp flag.
        assertEquals("com.hxgqw.app.activity.main.MainActivity", partner.getComponent().getClassName());
        assertEquals("https://p.example/1", partner.getStringExtra("webUrl"));
        assertEquals("otherApp", partner.getStringExtra("flag"));
        String jump = "{\"app\":\"HxWqb\",\"url\":\"https://p.example/2\"}";
        js.hxOpenApp2(jump);
        partner = nextStarted();
        // hxOpenApp2 targets the splash activity instead and forwards the whole JSON as jumpInfo.
        assertEquals("com.hxgqw.app.activity.splash.SplashActivity", partner.getComponent().getClassName());
        assertEquals("https://p.example/2", partner.getStringExtra("webUrl"));
        assertEquals(jump, partner.getStringExtra("jumpInfo"));

        // the toolbar's share popup, shown again after the flag is set, offers the upload entry
        a.binding.closeIcon.performClick();
        assertEquals(View.GONE, a.sharePopup.uploadLayout.getVisibility());
        js.ToolsUploadVideo();
        a.binding.closeIcon.performClick();
        assertEquals(View.VISIBLE, a.sharePopup.uploadLayout.getVisibility());
    }

    // Without the partner app the page's open calls only toast; an empty browser url opens nothing.
    @Test
    public void partnerMissingOrNoUrlOpensNothing() {
        JavaWebCallback js = page(start(new Intent()));
        js.hxOpenApp("https://p.example/1");
        assertNull(nextStarted());
        assertEquals("请先安装微钱币", ShadowToast.getTextOfLatestToast());
        // Clears the toast record so the next assertion shows that hxOpenApp2 toasted on its own.
        ShadowToast.reset();
        js.hxOpenApp2("{\"app\":\"HxWqb\",\"url\":\"https://p.example/2\"}");
        assertEquals("请先安装微钱币", ShadowToast.getTextOfLatestToast());
        // An empty url starts no browser intent.
        js.toolsSysBrowser("");
        assertNull(nextStarted());
    }
}
