package com.ixrivio.app.youpai.utils;

/**
 * Holds the state the app is in; the splash sets it at start.
 */
public class AppUtils {

    private static final AppUtils INSTANCE = new AppUtils();

    private int appStatus;

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
