// Stands for XUpdate's global setup: XUpdate.get() keeps the update settings, the failure listener, the http
// service and the version-JSON parser the app registers.
package com.xuexiang.xupdate;

import android.app.Application;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

public class XUpdate {
    private static final XUpdate INSTANCE = new XUpdate();
    Application context;
    boolean debug, wifiOnly, get, autoMode, silentInstall;
    OnUpdateFailureListener failureListener;
    IUpdateHttpService httpService;
    IUpdateParser parser;

    public static XUpdate get() {
        return INSTANCE;
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public XUpdate supportSilentInstall(boolean silentInstall) {
        this.silentInstall = silentInstall;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        httpService = service;
        return this;
    }

    public XUpdate setIUpdateParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    /**
     * Only the application is kept; nothing in this stub reads the stored settings, unlike
     * XUpdate, which applies them when it checks for and downloads updates.
     */
    public void init(Application application) {
        context = application;
    }

    public interface OnUpdateFailureListener {
        void onFailure(Throwable error);
    }
}
