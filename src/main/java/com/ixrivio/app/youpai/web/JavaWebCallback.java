/*
 * Serves as a bridge object whose @JavascriptInterface methods page JavaScript can call by name.
 * The login token lives in SharedPreferencesUtil under "token" and is read or written directly
 * inside the bridge call. Image viewing, uploads, mini-program links, app links and payments are
 * forwarded to the JavaScriptInterfaceImpl given to setJavaScriptInterfaceImpl. Most forwards
 * first hop onto the activity's UI thread with runOnUiThread, since bridge calls arrive on a
 * WebView background thread. Calls meant for the implementation do nothing while none is set.
 */
package com.ixrivio.app.youpai.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.github.iielse.imageviewer.core.Photo;
import com.ixrivio.app.youpai.utils.AppVersionUtils;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;

import app.imageviewer.ui.PhotoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaWebCallback {

    /**
     * Provides runOnUiThread for the thread hops, the Context for the version name, and starts the
     * browser intent.
     */
    private Activity mActivity;

    /**
     * 实现Js要调用H5的方法
     * 所有跟ui有关系的，需要在主线程中执行
     */
    private JavaScriptInterfaceImpl mJavaScriptInterfaceImpl;

    /**接口，H5调用的方法通过此接口分发出去，尽量做到方法和业务逻辑分开，可以做到解耦。
     */
    public interface JavaScriptInterfaceImpl{
        void jsOssUploadImg();
        /**
         * Receives the page's payload string unparsed.
         */
        void WeixinMiniGo(String payload);
        void jsShareWx(String shareTitle, String shareDesc, String shareLink, String shareIcon);
        /**
         * Gets the photos built by browseImage and the page-supplied index, which is not checked
         * against the list size.
         */
        void jsBigImgBrowse(List<Photo> urlList, int currentPosition);
        void jsOpenApp(String openUrl);
        void jsOpenApp2(String openUrl);
        void jsPayWx(String mch_id, String WxOrderId, String nonceStr, String timeStamp, String sign);
        void jsPayAli(String orderInfo);
        void jsPayUnion(String transchannel, String appPayReq);
    }

    /**
     * Forwarding Runnables read this field when they run, so requests made before it is set are
     * dropped.
     */
    public void setJavaScriptInterfaceImpl(JavaScriptInterfaceImpl mJavaScriptInterfaceImpl) {
        this.mJavaScriptInterfaceImpl = mJavaScriptInterfaceImpl;
    }

    public JavaWebCallback(Activity context){
        this.mActivity = context;
    }

    /**
     * 获取登录的token信息
     */
    @JavascriptInterface
    public String getUserToken(){
        // Returns "" both when no token was ever saved and after AppLogout, so the page cannot
        // tell those cases apart.
        String token = (String) SharedPreferencesUtil.getData("token","");
        Log.e("\u524d\u7aef\u8c03\u7528\uff1a","\u83b7\u53d6\u767b\u5f55token\u4fe1\u606f");
        return token;
    }

    /**
     * 登录完成后，保存登录信息到本地
     */
    @JavascriptInterface
    public void AppLoginSave(String token){
        Log.e("\u524d\u7aef\u8c03\u7528\uff1a","\u767b\u5f55\u6210\u529f\uff0c\u4fdd\u5b58\u4fe1\u606ftoken");
        // The token is stored as given, without checks here.
        SharedPreferencesUtil.putData("token",token);
    }

    /**
     * 退出登录后，清除本地登录信息
     */
    @JavascriptInterface
    public void AppLogout(){
        Log.e("\u524d\u7aef\u8c03\u7528\uff1a","\u9000\u51fa\u767b\u5f55\uff0c\u6e05\u9664\u4fe1\u606f");
        // Logout writes an empty string instead of removing the key, matching the default that
        // getUserToken reads.
        SharedPreferencesUtil.putData("token","");
    }

    /**
     * 告诉原生可以上传视频
     */
    @JavascriptInterface
    public void ToolsUploadVideo(){
        // Nothing in this class clears this flag.
        SharedPreferencesUtil.putData("isUploadVideo",true);
    }

    /**
     * 获取版本信息
     */
    @JavascriptInterface
    public String getAppInfo(){
        // Built by concatenation; with version name "1.2.0" the page gets
        // {"app":"android","v":"1.2.0"}.
        return "{\"app\":\"android\",\"v\":\"" + AppVersionUtils.getAppVersionName(mActivity) + "\"}";
    }

    /**
     * 大图浏览
     */
    @JavascriptInterface
    public void browseImage(String payload) {

        // A null or empty payload returns before any UI work.
        if(TextUtils.isEmpty(payload)){
            return;
        }
        final List<Uri> urlUriList = new ArrayList<>();
        final List<String> urlStrList = new ArrayList<>();
        final List<Photo> photoList = new ArrayList<>();
        // Expected payload: {"current":1,"urls":["u1","u2","u3"]}. A missing current gives 0, and
        // a missing urls array leaves the lists empty.
        int current = 0;
        try {
            JSONObject jo = new JSONObject(payload);
            current = jo.optInt("current");
            JSONArray jsonArray = jo.optJSONArray("urls");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    urlUriList.add(Uri.parse(jsonArray.optString(i)));
                    urlStrList.add(jsonArray.optString(i));
                    // Each PhotoItem takes its position as id and a label of position plus one
                    // over the total; with three URLs the second is labelled "2/3".
                    photoList.add(new PhotoItem(i, jsonArray.optString(i), i + 1 + "/" + jsonArray.length(), true));
                }
            }
        } catch (JSONException e) {
            // Invalid JSON is only printed, and the viewer still opens; if the payload cannot be
            // parsed at all, that means an empty list at index 0.
            e.printStackTrace();
        }
        // Copied into an effectively final local so the anonymous Runnable can capture it.
        final int finalCurrent = current;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mJavaScriptInterfaceImpl != null) {
                    mJavaScriptInterfaceImpl.jsBigImgBrowse(photoList, finalCurrent);
                }
            }
        });
    }

    /**
     * 选择图片上传，参数未使用
     */
    @JavascriptInterface
    public void toolsUploadFile(String payload) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mJavaScriptInterfaceImpl != null) {
                    mJavaScriptInterfaceImpl.jsOssUploadImg();
                }
            }
        });
    }

    /**
     * 微信小程序链接跳转
     */
    @JavascriptInterface
    public void WeixinMiniGo(String payload) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mJavaScriptInterfaceImpl != null) {
                    mJavaScriptInterfaceImpl.WeixinMiniGo(payload);
                }
            }
        });
    }

    /*分享：微信 */
    @JavascriptInterface
    public void shareWxOpen(final String shareTitle,
                            final String shareDesc,
                            final String shareLink,
                            final String shareIcon) {
    }
    @JavascriptInterface
    public void shareWx(final String shareTitle,
                        final String shareDesc,
                        final String shareLink,
                        final String shareIcon) {
        // Forwards on the calling bridge thread rather than through runOnUiThread.
        if (mJavaScriptInterfaceImpl != null) {
            mJavaScriptInterfaceImpl.jsShareWx(shareTitle, shareDesc, shareLink, shareIcon);
        }
    }

    @JavascriptInterface
    public void openBrowser() {
        //暂时没有功能
    }

    @JavascriptInterface
    public void toolsSysBrowser(final String websiteUrl){
        // The empty check runs inside the Runnable, so a blank URL still posts a task that returns
        // at once. The ACTION_VIEW intent lets the system pick the app that handles the URI's
        // scheme.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(websiteUrl)){
                    return;
                }
                Uri uri = Uri.parse(websiteUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 交给原生打开链接
     */
    @JavascriptInterface
    public void hxOpenApp(final String openUrl) {
        // The link string is forwarded unchanged, and the implementation decides how to open it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mJavaScriptInterfaceImpl != null) {
                    mJavaScriptInterfaceImpl.jsOpenApp(openUrl);
                }
            }
        });
    }

    /**
     * json对象字段长度不固定,这里整个json作为参数
     * app端自行解析json对象
     */
    @JavascriptInterface
    public void hxOpenApp2(final String json) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mJavaScriptInterfaceImpl != null) {
                    mJavaScriptInterfaceImpl.jsOpenApp2(json);
                }
            }
        });
    }

    @JavascriptInterface
    public void payWx(final String mch_id,
                       final String WxOrderId,
                       final String nonceStr,
                       final String timeStamp,
                       final String sign) {
        // The five payment fields go to the implementation in the same order, unchecked, on the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mJavaScriptInterfaceImpl != null) {
                    mJavaScriptInterfaceImpl.jsPayWx(mch_id, WxOrderId, nonceStr, timeStamp, sign);
                }
            }
        });
    }

    @JavascriptInterface
    public void payAli(final String orderInfo) {
        // Forwarded directly on the bridge thread, without runOnUiThread.
        if (mJavaScriptInterfaceImpl != null) {
            mJavaScriptInterfaceImpl.jsPayAli(orderInfo);
        }
    }

    // 银联支付
    @JavascriptInterface
    public void hxPayUnion(final String transchannel, final String appPayReq) {
        // Both strings are passed through unchanged on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mJavaScriptInterfaceImpl != null) {
                    mJavaScriptInterfaceImpl.jsPayUnion(transchannel, appPayReq);
                }
            }
        });

    }
}
