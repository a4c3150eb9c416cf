/*
 * Opens WebContentActivity with webUrl and title extras. It checks the shown title, the loaded
 * url, that the WebView blocks mixed content, and that the back icon finishes the activity.
 */
package com.ixrivio.app.youpai.ui.webcont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebContentActivityTest {

    // The title from the intent, the page loaded in CWeb (mixed content blocked), back closes the screen.
    @Test
    public void showsTitleLoadsUrlAndGoesBack() {
        WebContentActivity a = Robolectric.buildActivity(WebContentActivity.class, new Intent()
                .putExtra("webUrl", "https://www.collector.example/privacy.html").putExtra("title", "隐私政策")).setup().get();
        assertEquals("隐私政策", a.binding.tvTitle.getText().toString());
        assertEquals("https://www.collector.example/privacy.html", shadowOf(a.binding.webView).getLastLoadedUrl());
        // MIXED_CONTENT_NEVER_ALLOW keeps an https page from loading http subresources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.binding.webView.getSettings().getMixedContentMode());
        a.binding.ivBack.performClick();
        assertTrue(a.isFinishing());
    }
}
