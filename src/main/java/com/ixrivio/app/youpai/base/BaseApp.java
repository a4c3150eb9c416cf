/*
 * onCreate sets the static instance and daoSession, which stay null until the application is
 * created, and prepares the toast helper. The SDKs start here only when isPrivacyPolicy was stored
 * as true. Otherwise initSdk has to be called once consent is given, and its callback is handed on
 * to QbSdk.initX5Environment.
 */
package com.ixrivio.app.youpai.base;

import android.app.Application;

import com.ixrivio.app.youpai.db.DaoMaster;
import com.ixrivio.app.youpai.db.DaoSession;
import com.ixrivio.app.youpai.utils.CustomToast;
import com.ixrivio.app.youpai.utils.CustomUpdateParser;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;
import com.ixrivio.app.youpai.utils.XHttpUpdateHttpService;
import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.XHttpSDK;
import com.xuexiang.xupdate.XUpdate;

import java.util.HashMap;

public class BaseApp extends Application {

    public static BaseApp instance;
    public static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opens the writable database youpai.db and keeps one session for the whole process.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "youpai.db").getWritableDb()).newSession();
        CustomToast.getInstance().init(this);
        // A consent given at an earlier launch sets the SDKs up at once.
        if ((boolean) SharedPreferencesUtil.getData("isPrivacyPolicy", false)) {
            initSdk(null);
        }
    }

    /**
     * The third-party SDKs, set up only after the privacy consent.
     */
    public void initSdk(QbSdk.PreInitCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE, true);
        // The settings map is applied before initX5Environment so the core starts with it.
        QbSdk.initTbsSettings(map);
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(this, callback);
        XHttpSDK.init(this);
        XHttpSDK.debug("XHttp");
        // The timeout is 20000 ms, which is 20 s.
        XHttp.getInstance().setTimeout(20000);
        // Update checks use GET and run only on request, since auto mode is off; failures are only
        // printed.
        XUpdate.get()
                .debug(true)
                .isWifiOnly(false)
                .isGet(true)
                .isAutoMode(false)
                .setOnUpdateFailureListener(error -> error.printStackTrace())
                .supportSilentInstall(false)
                .setIUpdateHttpService(new XHttpUpdateHttpService("https://www.collector.example/"))
                .setIUpdateParser(new CustomUpdateParser())
                .init(this);
    }
}
