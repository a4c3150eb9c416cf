/*
 * Uploads queued UploadResBean records to OSS through a client built once from the first bean's
 * plain access key pair and endpoint. The binder's addTasks appends beans and, when no upload is
 * running, calls uploadBean for position 0. uploadBean posts an UploadInfoEvent with the progress
 * text, records the start through Utils.handleException and issues an asynchronous put. The put's
 * progress and result go to UploadProgressListener and OssUploadCallback, and each of these is
 * given the service, bean, position and list. pendingBeans, uploading, cancelled and currentIndex
 * are the state shared with those classes.
 */
package com.ixrivio.app.youpai.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ixrivio.app.youpai.base.BaseApp;
import com.ixrivio.app.youpai.db.UploadResBeanDao;
import com.ixrivio.app.youpai.db.bean.UploadResBean;
import com.ixrivio.app.youpai.event.UploadInfoEvent;
import com.ixrivio.app.youpai.utils.Utils;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

import app.upload.OssUploadCallback;
import app.upload.UploadProgressListener;

import org.greenrobot.eventbus.EventBus;

public class UploadVideoService extends Service {
    public List<UploadResBean> pendingBeans = new ArrayList<>();
    public UploadResBeanDao uploadResBeanDao;
    public OSSClient ossClient;
    /**
     * Checked first in uploadBean; when true, no further put is started.
     */
    public boolean cancelled = false;
    /**
     * Set by uploadBean before each put; while true, addTasks only appends.
     */
    public boolean uploading = false;
    public boolean deleteOriginal = true;
    /**
     * 1-based number of the bean being put, shown in the progress text.
     */
    public int currentIndex = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        uploadResBeanDao = BaseApp.daoSession.getUploadResBeanDao();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (pendingBeans != null) {
            pendingBeans.clear();
            pendingBeans = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new UploadBinder();
    }

    public List<UploadResBean> getPendingBeans() {
        return pendingBeans;
    }

    public class UploadBinder extends Binder {

        public UploadVideoService getService() {
            return UploadVideoService.this;
        }

        public void addTasks(List<UploadResBean> uploadResBeans) {
            pendingBeans.addAll(uploadResBeans);
            // Built only once, so beans added later reuse the first bean's key pair and endpoint.
            if (ossClient == null && pendingBeans.size()>0) {
                UploadResBean uploadResBean = pendingBeans.get(0);
                OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(uploadResBean.getAccessKeyId(),
                        uploadResBean.getAccessKeySecret());
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000);
                conf.setSocketTimeout(15 * 1000);
                conf.setMaxConcurrentRequest(9);
                conf.setMaxErrorRetry(2);
                ossClient = new OSSClient(UploadVideoService.this, uploadResBean.getEndpoint(), credentialProvider, conf);
            }
            if (pendingBeans != null && pendingBeans.size() > 0 && !uploading) {
                uploadBean(UploadVideoService.this, ossClient, pendingBeans, 0);
            }
            // Posts the count after appending: with bean 2 of 3 running and 2 more added, the text
            // reads 2/5.
            EventBus.getDefault().post(new UploadInfoEvent("正在上传中" + currentIndex + "/" + pendingBeans.size()));
        }
    }

    /**
     * Static, so the service state it reads and writes comes through the service argument.
     */
    public static void uploadBean(UploadVideoService service, OSSClient ossClient, List<UploadResBean> pendingBeans, int position) {
        if (service.cancelled) return;
        // position 0 becomes 1 in the progress text.
        service.currentIndex = position + 1;
        EventBus.getDefault().post(new UploadInfoEvent("正在上传中" + service.currentIndex + "/" + pendingBeans.size()));
        final UploadResBean uploadBean = pendingBeans.get(position);
        String url = uploadBean.getUploadUrl();
        // The start is recorded as an Exception carrying the bean number, its getExpressNumber
        // value and its key.
        Utils.handleException(BaseApp.instance, new Exception("上传任务" + service.currentIndex + "开始：快递单号：" + uploadBean.getExpressNumber() + "，OSS地址：" + uploadBean.getOssUrl()));
        String ossUrl = uploadBean.getOssUrl();
        PutObjectRequest put = null;
        // Content URIs use the Uri constructor, plain paths the path constructor.
        if (PictureMimeType.isContent(url)) {
            Uri uri = Uri.parse(url);
            put = new PutObjectRequest(uploadBean.getBucketName(), ossUrl, uri);
        } else {
            put = new PutObjectRequest(uploadBean.getBucketName(), ossUrl, url);
        }
        put.setProgressCallback(new UploadProgressListener(service, uploadBean, position, pendingBeans));
        service.uploading = true;
        // The callback gets the client and list along with the position.
        ossClient.asyncPutObject(put, new OssUploadCallback(service, uploadBean, position, pendingBeans, ossClient));
    }

}
