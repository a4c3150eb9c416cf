/*
 * Posts a JSON upload report through ViseHttp's Retrofit UploadApi and lets the reply drive the
 * batch held by the OssUploadCallback. A "code" of 200 deletes the bean's record, and its file too
 * when deleteOriginal is set, then either starts the next upload or ends the batch with an
 * UploadVideoSuccessEvent. Any other code, an unreadable reply or a network failure ends the
 * batch: cancelled is set, uploading is cleared, the list is emptied, currentIndex goes back to 1
 * and an UploadErrorEvent is posted.
 */
package app.upload;

import android.util.Log;

import com.ixrivio.app.youpai.base.BaseApp;
import com.ixrivio.app.youpai.event.UploadErrorEvent;
import com.ixrivio.app.youpai.event.UploadVideoSuccessEvent;
import com.ixrivio.app.youpai.service.UploadVideoService;
import com.ixrivio.app.youpai.utils.Utils;
import com.vise.xsnow.http.ViseHttp;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import mvp.UploadApi;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerReportTask implements Runnable {
    public final String json;
    public final OssUploadCallback callback;

    public ServerReportTask(OssUploadCallback uploadCallback, String json) {
        callback = uploadCallback;
        this.json = json;
    }

    @Override
    public void run() {
        // The body is sent as UTF-8 JSON. enqueue runs the call asynchronously, so run returns at
        // once and the callbacks below fire later.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        ViseHttp.RETROFIT()
                .create(UploadApi.class)
                .reportUpload(body)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // An unsuccessful status has no body(); its errorBody() is read the same way.
                            String body = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            JSONObject jsonObject = new JSONObject(body);
                            // optInt gives 0 when "code" is missing or not numeric. That is
                            // neither 200 nor 400, so it takes the failure branch with the text
                            // from "msg".
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                Log.e("上传服务器成功===", "onResponse: " + body);
                                Utils.handleException(BaseApp.instance, new Exception("上传任务" + callback.service.currentIndex + "成功"));
                                callback.service.cancelled = false;
                                // On success the bean is removed from the store. Its local file is
                                // deleted only while the service's deleteOriginal flag is set.
                                callback.service.uploadResBeanDao.delete(callback.bean);
                                if (callback.service.deleteOriginal)
                                    Utils.deleteRes(BaseApp.instance, callback.bean.getResPath(), true);
                                // A next bean exists while index + 1 <= size - 1. With three
                                // beans, indexes 0 and 1 chain to 1 and 2, and index 2 ends the
                                // batch. uploadBean gets the same service, client and list.
                                if (callback.index + 1 <= callback.list.size() - 1) {
                                    UploadVideoService.uploadBean(callback.service, callback.client, callback.list, callback.index + 1);
                                } else {
                                    callback.service.uploading = false;
                                    // Ending the batch resets the same fields as the failure
                                    // paths, except that cancelled was set to false above.
                                    callback.service.currentIndex = 1;
                                    EventBus.getDefault().post(new UploadVideoSuccessEvent());
                                    // callback.list is the service's pendingBeans, kept even when the
                                    // destroyed service has set its field to null.
                                    callback.list.clear();
                                }
                            } else {
                                callback.service.cancelled = true;
                                callback.service.uploading = false;
                                callback.list.clear();
                                String msg;
                                // Code 400 gets the fixed text also used for the OSS signature
                                // errors. Every other code uses the server's "msg".
                                if (code == 400) {
                                    msg = "邀请码失效";
                                } else {
                                    msg = jsonObject.optString("msg");
                                }
                                Utils.handleException(BaseApp.instance, new Exception("上传回调服务器错误：" + msg + "\n上传任务" + callback.service.currentIndex + "失败"));
                                callback.service.currentIndex = 1;
                                EventBus.getDefault().post(new UploadErrorEvent(msg));
                            }
                        } catch (IOException | JSONException e) {
                            // An unreadable body or invalid JSON ends the batch as a failed report does.
                            e.printStackTrace();
                            // e is passed as the Throwable, so its getMessage() becomes the event
                            // text.
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached from Retrofit on transport errors and from the catch above on
                        // parse errors. It writes the same failure state as a non-200 code.
                        callback.service.cancelled = true;
                        callback.service.uploading = false;
                        callback.list.clear();
                        String msg = t.getMessage();
                        Utils.handleException(BaseApp.instance, new Exception("上传回调服务器错误：" + msg + "\n上传任务" + callback.service.currentIndex + "失败"));
                        callback.service.currentIndex = 1;
                        EventBus.getDefault().post(new UploadErrorEvent(msg));
                        Log.e("上传服务器失败===", "onResponse: " + msg);
                    }
                });
    }
}
