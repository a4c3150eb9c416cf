/*
 * Downloads a list of advertising files one by one into the app's external "advertising" folder
 * and records each finished file as an AdvertisingEntity. onHandleIntent reads the download list,
 * the existing ad entries and a version from the intent extras, then calls startDownload.
 * startDownload takes the entry at currentIndex and either reuses a stored file whose length
 * matches the expected size or passes the fetch to the http service with a DownloadCallback.
 * onFileReady appends the entry, then either moves currentIndex on and calls startDownload again
 * or, after the last index, saves the list and version to preferences and stops the service.
 */
package com.ixrivio.app.youpai.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.upload.DownloadCallback;

import com.ixrivio.app.youpai.base.BaseApp;
import com.ixrivio.app.youpai.entity.AdvertisingEntity;
import com.ixrivio.app.youpai.entity.DownLoadEntity;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;
import com.ixrivio.app.youpai.utils.XHttpUpdateHttpService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadService extends IntentService {

    public static final int DEFAULT_INDEX = 0;
    public String downloadDir;
    /**
     * Filled once from the "downInfo" extra; its entries are handled strictly in index order.
     */
    public List<DownLoadEntity> downLoadEntities = new ArrayList<>();
    /**
     * Starts with the entries passed in "advertisingInfo" and gains one entry per finished
     * download; this whole list is what gets saved.
     */
    public List<AdvertisingEntity> advertisingEntities = new ArrayList<>();
    /**
     * Index of the download being handled; only onFileReady advances it.
     */
    public int currentIndex = DEFAULT_INDEX;
    public String adVersion;
    public XHttpUpdateHttpService httpService;


    public DownLoadService() {
        super("DownLoadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager notificationManager = (NotificationManager) BaseApp.instance
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // 判断是否是8.0Android.O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A notification needs a channel here, so one with id "default" is created before the
            // builder uses that same id. The service then runs in the foreground with notification
            // id 1 until onFileReady removes it.
            NotificationChannel channel = new NotificationChannel("default", "微钱币",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "default").build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        downLoadEntities.addAll((List<DownLoadEntity>) bundle.getSerializable("downInfo"));
        advertisingEntities.addAll((List<AdvertisingEntity>) bundle.getSerializable("advertisingInfo"));
        adVersion = bundle.getString("adVersion");
        // Files live in the app-specific external folder; startDownload joins this path with each
        // entry's file name.
        downloadDir = getExternalFilesDir("advertising").getAbsolutePath();
        httpService = new XHttpUpdateHttpService("https://api.example/");
        startDownload(currentIndex);
    }


    // Reuses an already downloaded file when its size matches, otherwise downloads it again
    public final void startDownload(int index) {
        DownLoadEntity bean = downLoadEntities.get(index);
        if (bean != null) {
            String path = downloadDir + "/" + bean.getFileName();
            File file = new File(path);
            if (file.exists()) {
                String size = bean.getSize();
                if (!TextUtils.isEmpty(size)) {
                    // The size is a decimal byte count: "1048576" reuses a stored file of exactly
                    // 1,048,576 bytes, any other length fetches it again, and a non-numeric value
                    // makes parseLong throw.
                    long sizeLong = Long.parseLong(size);
                    if (sizeLong == file.length()) {
                        onFileReady(bean, file);
                    } else {
                        httpService.download(bean.getDownLoadUrl(), downloadDir, bean.getFileName(), new DownloadCallback(this,
                                bean));
                    }
                } else {
                    // With no expected size the stored copy cannot be checked, so it is fetched
                    // again.
                    httpService.download(bean.getDownLoadUrl(), downloadDir, bean.getFileName(), new DownloadCallback(this,
                            bean));
                }
            } else {
                httpService.download(bean.getDownLoadUrl(), downloadDir, bean.getFileName(), new DownloadCallback(this,
                        bean));
            }
        }
    }


    /**
     * The new ad entry points at the local absolute path, with link, dates and play time copied
     * from the download entry.
     */
    public final void onFileReady(DownLoadEntity bean, File file) {
        AdvertisingEntity advertisingEntity = new AdvertisingEntity();
        advertisingEntity.setAdvertisingUrl(file.getAbsolutePath());
        advertisingEntity.setLinkUrl(bean.getLink());
        advertisingEntity.setEndDate(bean.getLastDate());
        advertisingEntity.setStartDate(bean.getStartDate());
        advertisingEntity.setPlayTime(bean.getPlayTime());
        advertisingEntities.add(advertisingEntity);
        // Completion counts the finished entries of "downInfo", not those passed in
        // "advertisingInfo". With 3 downloads, the save happens after the third file.
        if (currentIndex == downLoadEntities.size() - 1) {
            // The list saved under "advertising" holds the passed-in entries plus every downloaded
            // one; nothing is saved until the last index is reached.
            SharedPreferencesUtil.putListData("advertising", advertisingEntities);
            SharedPreferencesUtil.putData("adVersion", adVersion);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            stopSelf();
        } else {
            // Pre-increment stores the next index and passes it in one step.
            startDownload(++currentIndex);
        }
    }

}
