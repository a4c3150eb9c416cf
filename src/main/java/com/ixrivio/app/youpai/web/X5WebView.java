/*
 * Wraps the com.tencent.smtt.sdk WebView so that in-view navigation stays on a fixed list of HTTPS
 * hosts, certificate errors cancel the load, and the user agent carries an app suffix. All
 * constructors funnel into the three-argument one. It sets the background from R.color.app_bg,
 * registers the client and chrome-client fields, applies settings and makes the inner view
 * clickable. Navigation callbacks trim the query and call checkDomain. Page start and finish go to
 * an optional WebPageFinishListener and progress drives an optional ProgressBar, each skipped
 * while unset.
 */
package com.ixrivio.app.youpai.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslCertificate;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.listener.WebPageFinishListener;
import com.ixrivio.app.youpai.utils.AppVersionUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public class X5WebView extends WebView {
    /**
     * Optional receiver of page start and finish events, set through setWebPageFinishListener.
     */
    private WebPageFinishListener mWebPageFinishListener;
    private ProgressBar mProgressBar;
    private static String TAG = "hxyp_TWeb";
    private static final String APP_NAME_UA = " webClient/";
    /**
     * Default user agent captured before the app suffix is written back.
     */
    private String userAgent;

    /**
     * Chains through the two-argument constructor with null attributes and then style 0, so every
     * instance is set up in one place.
     */
    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        // client and mWebChromeClient are field initializers that run right after super() returns,
        // so they are non-null when registered below.
        super(context, attrs, defStyleAttr);
        setBackgroundColor(context.getResources().getColor(R.color.app_bg));
        this.setWebViewClient(client);
        this.setWebChromeClient(mWebChromeClient);
        initWebViewSettings();
        this.getView().setClickable(true);
    }

    private static boolean checkDomain(String url) throws URISyntaxException {
        if (!url.startsWith("https://")) return false;
        String host = new URI(url).getHost();
        // A URI without a parseable server part has a null host and is refused.
        if (host == null) return false;
        String[] hosts = {
                "site-a.example",
                "www.site-b.example",
                "www.site-c.example",
                "www.site-d.example",
                "www.site-e.example",
                "www.site-f.example",
                "www.site-g.example",
                "sub.site-f.example"
        };
        for (String h : hosts) {
            if (h.equalsIgnoreCase(host)) return true;
        }
        return false;
    }

    /**
     * Takes the platform android.net.http.SslCertificate, not an SDK type. It parses the bytes
     * saved under "x509-certificate" as X.509, hashes the full DER encoding with SHA-256 and
     * compares the result with the 32-byte constant. A missing entry or any exception gives false.
     */
    private boolean chkMySSLCNCert(SslCertificate cert) {
        byte[] pub_key = {
                0x12, (byte) 0xA3, 0x57, 0x4B, 0x7C, 0x71, (byte) 0xB4, 0x55, (byte) 0x80, 0x5B, (byte) 0xE0,
                (byte) 0xE6, (byte) 0xCB, (byte) 0x95, 0x2C, 0x60, (byte) 0xA5, 0x00, 0x25, (byte) 0xB5, (byte) 0xD3,
                0x72, 0x47, 0x2C, (byte) 0x8D, 0x26, 0x73, 0x6D, (byte) 0xEC, (byte) 0x8F, 0x22, 0x50
        };
        Certificate certificate = null;
        byte[] certbuf = SslCertificate.saveState(cert).getByteArray("x509-certificate");
        if (null == certbuf) {
            return false;
        }
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(certbuf);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            certificate = cf.generateCertificate(bis);
            MessageDigest dig = MessageDigest.getInstance("SHA-256");
            byte[] digest = dig.digest(((X509Certificate) certificate).getEncoded());
            return Arrays.equals(digest, pub_key);
        } catch (Exception e) {
            return false;
        }
    }

    private WebViewClient client = new WebViewClient() {
        @SuppressLint("LongLogTag")
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.v(TAG, "\u52a0\u8f7d\u7ed3\u675f" + url);
            if (mWebPageFinishListener != null)
                mWebPageFinishListener.onPageFinish();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String urlStr) {
            Log.v(TAG, "\u5f00\u59cb\u52a0\u8f7d" + urlStr);
            if (urlStr.indexOf("?") > 7) {
                urlStr = urlStr.substring(0, urlStr.indexOf("?"));
            }
            try {
                if (checkDomain(urlStr)) return false;
                Log.v(TAG, "\u5b89\u5168\u6821\u9a8c\u4e0d\u901a\u8fc7:" + urlStr);
            } catch (Exception e) {
                Log.e(TAG, urlStr, e);
            }
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.v(TAG, "\u5f00\u59cb\u52a0\u8f7d2");
            String urlStr = request.getUrl().toString();
            if (urlStr.indexOf("?") > 7) {
                urlStr = urlStr.substring(0, urlStr.indexOf("?"));
            }
            try {
                if (checkDomain(urlStr)) return false;
                Log.v(TAG, "\u5b89\u5168\u6821\u9a8c\u4e0d\u901a\u8fc7:" + urlStr);
            } catch (Exception e) {
                Log.e(TAG, urlStr, e);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mWebPageFinishListener != null)
                mWebPageFinishListener.onPageStart();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // At 100 the bar is hidden and reset to 0 so the next load starts empty; lower values
            // show it at that value.
            if (mProgressBar != null) {
                if (newProgress == 100) {
                    mProgressBar.setVisibility(ProgressBar.GONE);
                    mProgressBar.setProgress(0);
                } else {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(ProgressBar.VISIBLE);
                }
            }
        }
    };

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public void setWebPageFinishListener(WebPageFinishListener webPageFinishListener) {
        mWebPageFinishListener = webPageFinishListener;
    }

    /**
     * For version name "2.0" the result is " webClient//a2.0" in the light theme and "
     * webClient//Dark/a2.0" in night mode.
     */
    private String getAppendUA() {
        String ua = APP_NAME_UA;
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != Configuration.UI_MODE_NIGHT_YES) {
            ua += "/a";
        } else {
            ua += "/Dark/a";
        }
        ua += AppVersionUtils.getAppVersionName(this.getContext());
        ua += "";

        return ua;
    }

    /**
     * Only delegates to the superclass, so child drawing is unchanged.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        WebSettings mWebViewSettings = this.getSettings();
        userAgent = mWebViewSettings.getUserAgentString();

        mWebViewSettings.setJavaScriptEnabled(true);
        mWebViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebViewSettings.setAllowFileAccess(true);
        // Fixes text scale at 100 percent regardless of the system font size.
        mWebViewSettings.setTextZoom(100);
        mWebViewSettings.setUseWideViewPort(true);

        mWebViewSettings.setSupportMultipleWindows(true);
        // App cache is off and the cache mode below skips the HTTP cache, so each load fetches
        // from the network.
        mWebViewSettings.setAppCacheEnabled(false);
        mWebViewSettings.setDomStorageEnabled(true);
        mWebViewSettings.setGeolocationEnabled(true);
        mWebViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 不允许混合内容
        mWebViewSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mWebViewSettings.setUserAgentString(userAgent + getAppendUA());
    }
}
