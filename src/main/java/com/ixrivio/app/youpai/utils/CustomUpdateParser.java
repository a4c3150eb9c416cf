/*
 * Turns the update server's JSON into an XUpdate UpdateEntity. Both parseJson overloads go through
 * getParseResult, which reads the payload with Gson and compares the server version name with the
 * installed one through AppVersionUtils. It flags an update only when the server version is
 * higher.
 */
package com.ixrivio.app.youpai.utils;

import com.google.gson.Gson;
import com.ixrivio.app.youpai.base.BaseApp;
import com.ixrivio.app.youpai.entity.CustomResult;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import update.UpdateParseCallback;

public class CustomUpdateParser implements IUpdateParser {
    /**
     * Returning false marks this parser as synchronous, so the single-argument parseJson is the
     * one expected to be used.
     */
    public boolean isAsyncParser() {
        return false;
    }

    public UpdateEntity parseJson(String json) throws Exception {
        return getParseResult(json);
    }

    public void parseJson(String json, UpdateParseCallback callback) throws Exception {
        callback.onParsed(getParseResult(json));
    }

    private UpdateEntity getParseResult(String json) {
        UpdateEntity result = null;
        CustomResult customResult = new Gson().fromJson(json, CustomResult.class);
        // Gson returns null for empty input, and a missing data object also leaves the result
        // null.
        if (customResult != null) {
            CustomResult.DataDTO data = customResult.getData();
            if (data != null) {
                String versionName = data.getVersion(); //版本名
                // The code field must hold a plain integer string; anything else throws
                // NumberFormatException.
                int versionCode = Integer.parseInt(data.getCode());  //版本号
                String updateContent = data.getDesc(); //更新的内容
                String downloadUrl = data.getUrl();  //下载地址

                String currentVersion = AppVersionUtils.getAppVersionName(BaseApp.instance);

                int comparison  = AppVersionUtils.compareVersion(versionName,currentVersion);
                // Equal or lower server versions give false, so a server "2.0" against an
                // installed "2.0.0" counts as no update.
                boolean hasUpdate = comparison  == 1;  //直接比较版本号，如果有更新的版本，就更新

                result = new UpdateEntity()
                        .setHasUpdate(hasUpdate)
                        .setVersionCode(versionCode)
                        .setVersionName(versionName)
                        .setUpdateContent(updateContent)
                        .setDownloadUrl(downloadUrl)
                        .setShowNotification(true);
            }
        }
        return result;
    }
}
