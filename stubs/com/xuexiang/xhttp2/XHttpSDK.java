// Stands for XHttp2's XHttpSDK: init with the application, debug(tag) logs each XHttp request under that tag.
package com.xuexiang.xhttp2;

import android.app.Application;

public final class XHttpSDK {
    static Application context;
    static String debugTag;

    public static void init(Application application) {
        context = application;
    }

    public static void debug(String tag) {
        debugTag = tag;
    }
}
