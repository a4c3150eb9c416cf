/*
 * Exposes methods to WebView JavaScript through @JavascriptInterface; getAppInfo is answered by a
 * JsCallBack that the host sets with setJsCallBack. browseImage takes a JSON string holding a
 * current index and a urls array and builds, in local lists, one Uri, one plain string and one
 * PhotoItem per url.
 */
package com.ixrivio.app.youpai.listener;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.imageviewer.ui.PhotoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptInterfaceImpl {

    private Activity context;

    private JsCallBack mJsCallBack;

    public JavaScriptInterfaceImpl(Activity activity)
    {
        this.context = activity;
    }

    /**
     * Called from page JavaScript; returns null until setJsCallBack has supplied a callback.
     */
    @JavascriptInterface
    public String getAppInfo()
    {
        if(mJsCallBack != null)
        {
            return mJsCallBack.jsGetAppInfo();
        }

        return null;
    }

    @JavascriptInterface
    public  void browseImage(String imagesInfo)
    {
        // A null or empty argument skips all parsing.
        if (!TextUtils.isEmpty(imagesInfo)){

            List<Uri> uris = new ArrayList<Uri>();
            List<String> img_urls = new ArrayList<String>();
            final List<PhotoItem> photoItems = new ArrayList<>();

            try {
                JSONObject object = new JSONObject(imagesInfo);
                // optInt yields 0 when current is missing or not a number.
                int current = object.optInt("current");
                JSONArray array = object.optJSONArray("urls");
                // A missing urls key, or one that is not an array, leaves all three lists empty.
                if(array !=null){
                    for(int i=0;i<array.length();i++) {
                        uris.add(Uri.parse(array.optString(i)));
                        img_urls.add(array.optString(i));
                        // Each PhotoItem gets its zero-based index and a one-based label; for
                        // example, the second of five urls gets index 1 and the label 2/5.
                        photoItems.add(new PhotoItem(i, array.optString(i), (i+1)+"/"+array.length() , true));
                    }
                }

            } catch (JSONException e) {
                // Input that is not a JSON object ends here with a printed stack trace, and no
                // exception reaches the JavaScript caller.
                e.printStackTrace();
            }
        }

    }

    @JavascriptInterface
    public  String getUserInfo()
    {
        if(mJsCallBack != null)
        {
            return null;
        }
        return null;
    }

    public void setJsCallBack(JsCallBack jsCallBack)
    {
        this.mJsCallBack = jsCallBack;
    }

    /**
     * Implemented by the host to supply strings for JavaScript; jsGetAppInfo backs getAppInfo.
     */
    public interface JsCallBack{

        public String jsGetAppInfo();

        public String jsGetUserInfo();
    }
}
