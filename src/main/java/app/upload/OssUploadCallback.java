/*
 * Completion callback for one OSS upload in a batch: list holds the batch and index is this bean's
 * position. On failure it marks the bean failed, saves it, stops the batch and posts an
 * UploadErrorEvent. On success it saves the bean as done, builds a one-entry JSON report and sends
 * it on a new thread through ServerReportTask. That task decides whether the batch continues.
 */
package app.upload;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.google.gson.Gson;
import com.ixrivio.app.youpai.base.BaseApp;
import com.ixrivio.app.youpai.db.bean.UploadResBean;
import com.ixrivio.app.youpai.entity.ResToServiceEntity;
import com.ixrivio.app.youpai.event.UploadErrorEvent;
import com.ixrivio.app.youpai.service.UploadVideoService;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;
import com.ixrivio.app.youpai.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OssUploadCallback implements OSSCompletedCallback {

    public final UploadVideoService service;
    public final int index;
    public final List list;
    public final UploadResBean bean;
    public final OSSClient client;

    public OssUploadCallback(UploadVideoService service, UploadResBean uploadResBean, int currentIndex,
                             List uploadResBeen, OSSClient ossClient) {
        this.service = service;
        bean = uploadResBean;
        index = currentIndex;
        list = uploadResBeen;
        client = ossClient;
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        bean.setStatue("上传失败");
        // Setting cancelled, clearing uploading and the list, and resetting currentIndex to 1
        // below is the same failure state that ServerReportTask writes when a report fails.
        service.cancelled = true;
        // 保存数据库
        service.uploadResBeanDao.update(bean);
        service.uploading = false;
        // list is the service's pendingBeans, which stays at hand once the destroyed service drops it
        list.clear();

        String errorMsg = "";
        if (clientException != null) {
            // 本地异常
            errorMsg = clientException.getMessage();
            Utils.handleException(BaseApp.instance, new Exception("上传OSS错误：" + errorMsg + "\n上传图片" + service.currentIndex + "失败"));
        }
        if (serviceException != null) {
            // 服务异常
            errorMsg = serviceException.getMessage();

            String errorCode = serviceException.getErrorCode();
            // These two error codes replace the server message with the same fixed text used for a
            // 400 report reply, and that text is what the UploadErrorEvent carries.
            if ("SignatureDoesNotMatch".equals(errorCode) || "InvalidAccessKeyId".equals(errorCode))
                errorMsg = "邀请码失效";

            Utils.handleException(BaseApp.instance, new Exception("上传OSS错误：" + errorMsg + "\n上传图片" + service.currentIndex + "失败"));
        }
        // currentIndex is reset only after the messages above have read it.
        service.currentIndex = 1;
        EventBus.getDefault().post(new UploadErrorEvent(errorMsg));
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        bean.setStatue("上传成功");
        service.uploadResBeanDao.update(bean);
        Log.e("第" + index + "上传资源进度==", "上传成功");
        List<ResToServiceEntity> reportList = new ArrayList<>();
        ResToServiceEntity entity = new ResToServiceEntity();
        entity.setExpressNumber(bean.getExpressNumber());
        // The activation code is read from the "activation" preference.
        entity.setActivationCode((String) SharedPreferencesUtil.getData("activation", ""));
        entity.setFileName(bean.getFileName());
        entity.setFileUrl(bean.getPreviewUrl());
        reportList.add(entity);
        String json = new Gson().toJson(reportList);
        // The report runs on its own thread. This callback is passed along so the task can reach
        // service, bean, list, index and client.
        new Thread(new ServerReportTask(this, json)).start();
    }
}
