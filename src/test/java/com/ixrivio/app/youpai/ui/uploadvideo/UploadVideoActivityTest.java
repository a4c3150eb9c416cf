/*
 * Runs the video upload flow end to end against one MockWebServer, which serves both the API and
 * the OSS PUTs at the endpoint named in the OSS-info answer. Each test opens UploadVideoActivity,
 * attaches recorded files through the camera screen's result, enters a 13-digit number and taps
 * upload. The bound UploadVideoService then fetches the OSS settings by the stored activation
 * code, PUTs each file and reports the batch, and on success the files and database rows are
 * removed. The dispatcher's counters and queues shape failures: failPuts refuses PUTs with an OSS
 * error, and reportAnswers supplies report replies in order. Other tests cover the input checks, a
 * rejected code, the retry limit, the queue screen's progress and trimmed settings.
 */
package com.ixrivio.app.youpai.ui.uploadvideo;

import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.db.bean.UploadResBean;
import com.ixrivio.app.youpai.service.UploadVideoService;
import com.ixrivio.app.youpai.ui.uploaddetails.UploadDetailsActivity;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.upload.UploadProgressListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Records each PUT as its path and body, in arrival order; the list is synchronized because
     * the server adds to it from its own threads.
     */
    private final List<String> puts = Collections.synchronizedList(new ArrayList<>());
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    /**
     * Replies for successive reports, taken in order; once the queue is empty every report gets
     * code 200.
     */
    private final Queue<MockResponse> reportAnswers = new ConcurrentLinkedQueue<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The number of PUTs still to refuse; it is volatile because the server thread decrements it
     * while the test thread sets it.
     */
    private volatile int failPuts;
    private String ossAnswer;
    private UploadVideoService service;

    @Before
    public void setUp() throws Exception {
        // the API server (OSS info by code, upload report) and the OSS endpoint it names
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Matches only the activation code stored below, so a missing or changed code gets
                // the final 404.
                if (r.getPath().startsWith("/v3/upload/ossInfo?code=123abc")) return new MockResponse().setBody(ossAnswer);
                if (r.getPath().startsWith("/v3/upload/report")) {
                    reports.add(r.getBody().readUtf8());
                    return reportAnswers.isEmpty() ? new MockResponse().setBody("{\"code\":200}") : reportAnswers.poll();
                }
                if ("PUT".equals(r.getMethod())) {
                    puts.add(r.getPath() + " " + r.getBody().readUtf8());
                    // The check uses post-decrement: failPuts = 1 refuses the first PUT with an
                    // OSS-style 403 and lets the second through.
                    if (failPuts-- > 0) return new MockResponse().setResponseCode(403)
                            .setBody("<Error><Code>AccessDenied</Code><Message>denied</Message></Error>");
                    return new MockResponse().setHeader("ETag", "\"e\"");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("youpai.api.base", server.url("/").toString());
        // The OSS endpoint is this same server, so the SDK's PUTs come back to the dispatcher
        // under the bucket path.
        ossAnswer = "{\"code\":200,\"data\":{\"ossEndPoint\":\"http://127.0.0.1:" + server.getPort()
                + "\",\"accessKey\":\"ak\",\"ossSecret\":\"sk\",\"ossUrl\":\"bucket\",\"ossPrefix\":\"parcel\"}}";
        // The first three characters of this code, 123, are the prefix that a valid number must
        // start with.
        SharedPreferencesUtil.putData("activation", "123abc");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system binds the upload service
        service = Robolectric.setupService(UploadVideoService.class);
        // Bind requests for the service get this instance's binder, so the activity and the test
        // share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadVideoService.class), service.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        // Runs pending main-thread work before the opened screens are destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        System.clearProperty("youpai.api.base");
        server.shutdown();
    }

    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        screens.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Records each file (the camera screen answers request 10011), fills the number and taps upload. */
    private File[] upload(UploadVideoActivity a, String number, String... contents) throws Exception {
        File[] files = new File[contents.length];
        for (int i = 0; i < contents.length; i++) {
            files[i] = new File(a.getCacheDir(), "v" + i + ".mp4");
            Files.write(files[i].toPath(), contents[i].getBytes());
            LocalMedia m = LocalMedia.generateLocalMedia(files[i].getPath(), "video/mp4");
            m.setRealPath(files[i].getPath());
            a.binding.tvCamera.performClick();
            // Answers the camera screen that the tap started, with the media under the data extra,
            // as that screen would.
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("data", m));
        }
        // With no contents, no media is attached; the refusal test relies on this.
        a.binding.etExpressNumber.setText(number);
        a.binding.tvUpload.performClick();
        return files;
    }

    @Test
    public void twoFilesAreUploadedReportedAndRemoved() throws Exception {
        UploadVideoActivity a = open(UploadVideoActivity.class);
        File[] files = upload(a, "1234567890123", "first", "second");
        // the success event hides the progress line ("正在上传中2/2")
        await(() -> reports.size() == 2 && a.uploadResDao.count() == 0 && a.binding.tvVideoHint.getVisibility() == View.GONE);
        assertEquals(2, puts.size());
        // The path is the bucket, Muteparcel, two four-digit parts, then v followed by the number
        // and a word suffix; the body is the file's text.
        assertTrue(puts.get(0), puts.get(0).matches("/bucket/Muteparcel/\\d{4}/\\d{4}/v1234567890123_\\w+\\.mp4 first"));
        assertTrue(puts.get(1).endsWith(" second"));
        assertTrue(reports.get(1).contains("\"expressNumber\":\"1234567890123\""));
        // Uploaded files are deleted.
        assertFalse(files[0].exists() || files[1].exists());
        assertEquals(0, a.mediaAdapter.getItemCount());
    }

    @Test
    public void wrongNumberAndNoMediaAreRefused() throws Exception {
        UploadVideoActivity a = open(UploadVideoActivity.class);
        // Eleven digits fail the length check, 999 is not the code's first three characters 123,
        // and a valid number with no media is refused last.
        upload(a, "12345678901");
        assertEquals("请输入13位的单号", ShadowToast.getTextOfLatestToast());
        upload(a, "9994567890123");
        assertEquals("条码必须是以邀请码前3位开始的13位纯数字", ShadowToast.getTextOfLatestToast());
        upload(a, "1234567890123");
        assertEquals("请选择上传内容", ShadowToast.getTextOfLatestToast());
        // None of the refusals reach the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void invalidCodeIsClearedAndAskedAgain() throws Exception {
        // A non-200 code from the OSS-info call marks the activation code as invalid.
        ossAnswer = "{\"code\":400,\"msg\":\"bad\"}";
        UploadVideoActivity a = open(UploadVideoActivity.class);
        upload(a, "1234567890123", "x");
        // The stored code is cleared to empty, and the activation popup asks for a new one.
        await(() -> "".equals(SharedPreferencesUtil.getData("activation", "?")));
        assertTrue(a.activationPopup.isShowing());
        assertEquals("填写激活码", a.activationPopup.titleView.getText().toString());
        // No upload row is kept for the rejected attempt.
        assertEquals(0, a.uploadResDao.count());
    }

    @Test
    public void failedPutIsRetriedFromTheStoredRows() throws Exception {
        // Only the first PUT is refused.
        failPuts = 1;
        UploadVideoActivity a = open(UploadVideoActivity.class);
        upload(a, "1234567890123", "x");
        await(() -> reports.size() == 1 && a.uploadResDao.count() == 0 && a.binding.tvVideoHint.getVisibility() == View.GONE);
        assertEquals(2, puts.size());
        // The retry sends the same object path and body again, taken from the stored row.
        assertEquals(puts.get(0), puts.get(1));
    }

    @Test
    public void errorIsShownAfterFiveRetries() throws Exception {
        // Six refusals: the first try and all five retries fail.
        failPuts = 6;
        UploadVideoActivity a = open(UploadVideoActivity.class);
        upload(a, "1234567890123", "x");
        await(() -> a.errorHintPopup != null && a.errorHintPopup.isShowing());
        assertEquals(6, puts.size());
        // The popup shows the Message element of the OSS error body.
        assertEquals("denied", a.errorHintPopup.tvError.getText().toString());
        // The failed row stays in the database.
        assertEquals(1, a.uploadResDao.count());
    }

    @Test
    public void queueScreenShowsProgressOfPendingRows() throws Exception {
        UploadResBean bean = new UploadResBean();
        bean.setFileName("v0.mp4");
        bean.setStatue("等待上传");
        // Adds a waiting row straight to the service's pending list, without any upload.
        service.pendingBeans.add(bean);
        RecyclerView list = open(UploadDetailsActivity.class).binding.recycler;
        assertEquals("0%", row(list, R.id.tv_progress));
        // the OSS SDK reports 40 of 100 bytes sent
        new UploadProgressListener(service, bean, 0, service.pendingBeans).onProgress(new PutObjectRequest("bucket", "k", "/f"), 40, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40%", row(list, R.id.tv_progress));
        assertEquals("上传中", row(list, R.id.tv_status));
    }

    private static String row(RecyclerView list, int id) {
        // Measures and lays out the list at 1000 by 1000, so row 0 has a bound view holder to
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    // A report refused with HTTP 500, then one answered with no JSON, each fail the batch and are retried.
    @Test
    public void failedReportsAreRetried() throws Exception {
        // The first report gets a 500, the second a body that is not JSON, and the third the
        // default code 200.
        reportAnswers.add(new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"msg\":\"busy\"}"));
        reportAnswers.add(new MockResponse().setBody("busy"));
        UploadVideoActivity a = open(UploadVideoActivity.class);
        upload(a, "1234567890123", "x");
        await(() -> reports.size() == 3 && a.uploadResDao.count() == 0 && !service.uploading);
        // Each failed report sends the batch's PUT again, so three reports mean three PUTs.
        assertEquals(3, puts.size());
    }

    // The OSS settings come with spaces around them; the trimmed ones are used.
    @Test
    public void ossSettingsAreTrimmed() throws Exception {
        // Puts spaces around the endpoint, the keys and the bucket.
        ossAnswer = "{\"code\":200,\"data\":{\"ossEndPoint\":\" http://127.0.0.1:" + server.getPort()
                + " \",\"accessKey\":\" ak \",\"ossSecret\":\" sk \",\"ossUrl\":\" bucket \",\"ossPrefix\":\"parcel\"}}";
        UploadVideoActivity a = open(UploadVideoActivity.class);
        upload(a, "1234567890123", "x");
        await(() -> reports.size() == 1 && a.uploadResDao.count() == 0);
        // The PUT path uses the bucket name without its spaces.
        assertTrue(puts.get(0), puts.get(0).startsWith("/bucket/Muteparcel/"));
    }
}
