/*
 * Uploads picked images to OSS, then exchanges each stored object key for a server URL. A client
 * binds, sets a listener through the binder and calls uploadImage or uploadImages, which build one
 * UploadResEntity with a generated key per file and pass it to addTasks. addTasks keeps that
 * entity, builds an OSSClient from its credentials and, when idle, starts uploadEntity at the
 * first file. uploadEntity puts one file at a time and starts the next from the success callback;
 * after the last file it sends one exchange request per key, and UploadResCallback finishes the
 * job. The lists, the uploading flag and the listener are shared with those callbacks, and
 * onDestroy nulls two lists so late callbacks return early.
 */
package com.ixrivio.app.youpai.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.ixrivio.app.youpai.entity.UploadResEntity;
import com.ixrivio.app.youpai.event.NetWorkEvent;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;
import com.ixrivio.app.youpai.widget.CustomOSSAuthCredentialsProvider;
import com.ixrivio.app.youpai.utils.DataUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.core.ApiTransformer;
import com.vise.xsnow.http.subscriber.ApiCallbackSubscriber;

import mvp.UploadApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadResService extends Service {

    /**
     * Replaced on every addTasks call; a put already running keeps the client it was started with.
     */
    public OSSClient ossClient;
    /**
     * Keys of the files stored so far in this run, added in position order since each put waits
     * for the previous one.
     */
    public List<String> ossUrls = new ArrayList<>();
    /**
     * Collects exchanged URLs and doubles as the count of answered requests.
     */
    public List<String> serverUrls = new ArrayList<>();
    /**
     * Holds only the latest put, so cancelling stops the file in progress.
     */
    public OSSAsyncTask uploadTask;
    /**
     * Set when an upload starts and cleared on failure, after the exchange finishes or when nothing
     * is left to put. While it is true, addTasks starts no new upload.
     */
    public boolean uploading = false;
    /**
     * Holds at most one entity, since addTasks clears it before adding.
     */
    public List<UploadResEntity> entities = new ArrayList<>();
    /**
     * May be null; every call on it is guarded.
     */
    public UploadCallback listener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onEvent receive NetWorkEvent on the main thread; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // The running put is stopped; late callbacks find the lists gone and do nothing
        if (uploadTask != null) {
            uploadTask.cancel();
        }
        if (ossUrls != null) {
            ossUrls.clear();
            ossUrls = null;
        }
        if (entities != null) {
            entities.clear();
            entities = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all of them act on this one service.
        return new UploadServiceBinder();
    }

    public class UploadServiceBinder extends Binder {
        public UploadResService getService() {
            return UploadResService.this;
        }

        public void setUploadListener(UploadCallback callback) {
            listener = callback;
        }

        // Stops the running put and drops what was queued, as the progress popup's cancel does
        public void cancelUpload() {
            if (uploadTask != null) {
                uploadTask.cancel();
            }
            ossUrls.clear();
            entities.clear();
        }
    }

    public void uploadImage(LocalMedia media, String bucketName, String accessKeyId, String accessKeySecret, String endpoint,
                            String dir, String securityToken, String expiration) {
        // A single file goes through the same path as a list of one.
        uploadImages(Collections.singletonList(media), bucketName, accessKeyId, accessKeySecret, endpoint, dir, securityToken, expiration);
    }

    // Builds one entity from the picked media (keys under dir/yyyy/MM-dd/) and queues it
    public void uploadImages(List<LocalMedia> medias, String bucketName, String accessKeyId, String accessKeySecret, String endpoint,
                             String dir, String securityToken, String expiration) {
        UploadResEntity entity = new UploadResEntity();
        // The auth URL carries the stored login token and is handed to the credentials provider in
        // addTasks.
        entity.setAuthServerUrl("https://api.market.example/v3/wptools/stamp.jsp?token=" + SharedPreferencesUtil.getData("token", ""));
        entity.setAccessKeyId(accessKeyId);
        entity.setAccessKeySecret(accessKeySecret);
        entity.setEndpoint(endpoint);
        entity.setExpiration(expiration);
        entity.setSecurityToken(securityToken);
        entity.setBucketName(bucketName);
        entity.setFileDir(dir);
        // uploadEntity only compares statuses with the success value, so this waiting value just
        // marks the entry as not yet done.
        entity.setStatus("等待上传");
        List<UploadResEntity.UploadInfo> infos = new ArrayList<>();
        for (LocalMedia media : medias) {
            UploadResEntity.UploadInfo info = new UploadResEntity.UploadInfo();
            info.setUploadUrl(media.getPath());
            info.setStatue("等待上传");
            info.setUploadProgress(0);
            String realPath = media.getRealPath();
            // Key example: dir "img" and real path "/sd/a.jpg" give "img/<year>/<month-day>/" plus
            // 32 hex characters and ".jpg". A real path without a dot makes lastIndexOf return -1
            // and substring throw.
            info.setOssUrl(dir + "/" + DataUtils.getTodayData("yyyy") + "/" + DataUtils.getTodayData("MM-dd") + "/"
                    + UUID.randomUUID().toString().replace("-", "") + realPath.substring(realPath.lastIndexOf(".")));
            infos.add(info);
        }
        entity.setUploadInfo(infos);
        addTasks(entity);
    }

    public void addTasks(UploadResEntity entity) {
        // The queue is replaced, so only the newest entity is kept.
        entities.clear();
        entities.add(entity);
        if (entities.size() > 0) {
            UploadResEntity uploadResEntity = entities.get(0);
            CustomOSSAuthCredentialsProvider credentialProvider = new CustomOSSAuthCredentialsProvider(uploadResEntity.getAuthServerUrl(), uploadResEntity.getAccessKeyId(),
                    uploadResEntity.getAccessKeySecret(), uploadResEntity.getSecurityToken(), uploadResEntity.getExpiration());
            ClientConfiguration conf = new ClientConfiguration();
            // 15-second connect and socket timeouts, up to 9 requests at once, and 2 retries for a
            // failed request.
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(9);
            conf.setMaxErrorRetry(2);
            ossClient = new OSSClient(this, uploadResEntity.getEndpoint(), credentialProvider, conf);
        }
        // While a run is active, the new entity is only stored and its client built; no second put
        // chain starts.
        if (!uploading) {
            UploadResEntity uploadResEntity = entities.get(0);
            uploading = true;
            uploadEntity(ossClient, uploadResEntity, uploadResEntity.getAccessKeyId(), 0, 0);
            if (listener != null) {
                // Reports file 1 of N at 0 percent so progress shows before the first byte goes
                // out.
                listener.onUploadProgress(1, entities.get(0).getUploadInfo().size(), 0);
            }
        }
    }

    // Uploads the files one after another; when all are done, each OSS key is exchanged for a server URL
    public final void uploadEntity(OSSClient ossClient, UploadResEntity entity, String accessKeyId, int index, int position) {
        List<UploadResEntity.UploadInfo> uploadInfos = entity.getUploadInfo();
        // A file already marked as succeeded is skipped and the next position is tried; when
        // nothing is left to put, the service is free again.
        if (!"上传成功".equals(entity.getStatus())) {
            // position is below the file count here: callers start at 0 and only step forward when
            // a later file exists.
            UploadResEntity.UploadInfo info = uploadInfos.get(position);
            String url = info.getUploadUrl();
            if (!"上传成功".equals(info.getStatue())) {
                String ossUrl = info.getOssUrl();
                PutObjectRequest put = null;
                // Content URIs are put through the Uri constructor, plain paths through the path
                // constructor.
                if (PictureMimeType.isContent(url)) {
                    Uri uri = Uri.parse(url);
                    put = new PutObjectRequest(entity.getBucketName(), ossUrl, uri);
                } else {
                    put = new PutObjectRequest(entity.getBucketName(), ossUrl, url);
                }
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        info.setStatue("上传中");
                        Log.e("第" + position + "上传资源进度==", "" + (int) ((currentSize * 100) / totalSize));
                        // The percentage is computed in long arithmetic before the int cast:
                        // 524288 of 2097152 bytes gives 52428800 / 2097152 = 25.
                        info.setUploadProgress((int) ((currentSize * 100) / totalSize));
                        if (listener != null) {
                            // position + 1 turns the 0-based index into the file number the
                            // listener expects.
                            listener.onUploadProgress(position + 1, uploadInfos.size(), (int) ((currentSize * 100) / totalSize));
                        }
                    }
                });
                // Stored so that cancelUpload and onDestroy stop the file in progress.
                uploadTask = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        if (ossUrls == null) return;
                        info.setStatue("上传成功");
                        Log.e("第" + position + "上传资源进度==", "上传成功");
                        // A key is recorded only after its file is stored.
                        ossUrls.add(ossUrl);
                        if (position < uploadInfos.size() - 1) {
                            // The next file starts from this callback, so puts never overlap and
                            // each one waits for the previous success.
                            uploadEntity(ossClient, entity, accessKeyId, index, position + 1);
                        } else {
                            // Marking the entity done makes any later uploadEntity call on it just
                            // clear the uploading flag.
                            entity.setStatus("上传成功");
                            if (ossUrls.size() > 0) {
                                new Gson().toJson(ossUrls);
                                // Cleared before the requests go out so the response count covers
                                // only this batch.
                                serverUrls.clear();
                                String token = (String) SharedPreferencesUtil.getData("token", "");
                                // One exchange request is sent per key without waiting for the
                                // previous one. serverUrls counts the responses as they arrive;
                                // each URL is kept in urls at its key's index.
                                String[] urls = new String[ossUrls.size()];
                                for (int i = 0; i < ossUrls.size(); i++) {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("key", ossUrls.get(i));
                                    // Each request sends the stored token in the yp_token header
                                    // and the key as the "key" parameter.
                                    ViseHttp.RETROFIT().addHeader("yp_token", token).create(UploadApi.class)
                                            .exchangeUploadImg(params)
                                            .compose(ApiTransformer.norTransformer())
                                            .subscribe(new ApiCallbackSubscriber<>(new UploadResCallback(UploadResService.this, urls, i)));

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        if (ossUrls == null) return;
                        info.setStatue("上传失败");
                        entity.setStatus("上传失败");
                        // A failed put abandons the whole entity: later files are not tried, and
                        // clearing the flag and lists lets the next addTasks start fresh.
                        uploading = false;
                        entities.clear();
                        ossUrls.clear();
                        String msg = "";
                        if (clientException != null) {
                            msg = clientException.getMessage();
                        }
                        if (serviceException != null) {
                            // When both exceptions are present the service message wins; with
                            // neither, the message stays empty.
                            msg = serviceException.getRawMessage();
                        }
                        Log.e("上传失败====", String.valueOf(msg));
                        if (listener != null) {
                            listener.onUploadError(msg);
                        }
                    }
                });
            } else if (position < uploadInfos.size() - 1) {
                uploadEntity(ossClient, entity, accessKeyId, index, position + 1);
            } else {
                uploading = false;
            }
        } else {
            uploading = false;
        }
    }

    /**
     * onUploadProgress receives the 1-based file number, the total file count and a percentage.
     * onComplete receives JSON with both the OSS keys and the server URLs.
     */
    public interface UploadCallback {
        void onUploadProgress(int pos, int size, int progress);

        void onUploadError(String msg);

        void onComplete(String msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetWorkEvent event) {
    }
}
