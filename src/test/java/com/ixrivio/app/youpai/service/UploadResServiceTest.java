/*
 * Drives the upload path from the web page into UploadResService against one MockWebServer. It
 * plays both the API (upload credentials, key exchange) and the storage host, since the
 * credentials it returns name its own port. The service is created once per test and registered
 * with the shadow application, so the activity's bindService gets this instance's binder. Test
 * fields tune the dispatcher: ossError refuses credentials, failPut fails one put, two latches
 * hold puts or exchanges, and lateKey delays one exchange answer. Tests then read the recorded
 * puts and exchanges, the latest toast, the service's fields and the JavaScript the activity sent
 * to the page.
 */
package com.ixrivio.app.youpai.service;

import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.idle;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.js;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.nextStarted;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.page;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixrivio.app.youpai.entity.JsUploadEntity;
import com.ixrivio.app.youpai.entity.UploadResEntity;
import com.ixrivio.app.youpai.popup.ChooseCameraOrPhotoPopup;
import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;
import com.ixrivio.app.youpai.ui.webMain.WebMainHost;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class UploadResServiceTest {
    MockWebServer server = new MockWebServer();
    /**
     * Copied into the credential answer's "error" field; the tests use "0" to get credentials and
     * "1" to have them refused.
     */
    String ossError = "0";
    /**
     * The 1-based number of the put that gets a 403 with an error body; -1 never matches.
     */
    int failPut = -1;
    /**
     * A latch at count 0 never blocks; a test swaps in count 1 to hold every put until it counts
     * down, and tearDown releases both latches so dispatcher threads are not left waiting.
     */
    CountDownLatch putGate = new CountDownLatch(0);
    CountDownLatch exchangeGate = new CountDownLatch(0);
    /**
     * An exchange whose key ends with this value gets its headers 500 ms late; "none" matches no
     * key the tests produce.
     */
    String lateKey = "none";
    /**
     * Copy-on-write lists, because the dispatcher adds from server threads while the test thread
     * reads.
     */
    List<String> exchanges = new CopyOnWriteArrayList<>();
    List<String> puts = new CopyOnWriteArrayList<>();
    UploadResService service;

    // The API server (credentials, key exchange) and OSS storage, both on loopback.
    @Before
    public void setUp() throws Exception {
        // The path decides the role: the two API paths are answered as such, and any other request
        // counts as a storage put.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                if (r.getPath().startsWith("/v3/wptools/ossInfo")) {
                    // The host in the credentials is this same server, so the service's puts come
                    // back here.
                    return new MockResponse().setBody("{\"error\":\"" + ossError + "\",\"host\":\"http://127.0.0.1:" + server.getPort()
                            + "\",\"dir\":\"up\",\"ossname\":\"bkt\",\"AccessKeyId\":\"ak\",\"AccessKeySecret\":\"sk\","
                            + "\"SecurityToken\":\"st\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");
                }
                if (r.getPath().startsWith("/v3/wptools/exchangeUploadImg")) {
                    // The body is form-encoded as "key=..."; only that prefix and encoded slashes
                    // are undone, which is enough for the keys produced here.
                    String key = r.getBody().readUtf8().replace("key=", "").replace("%2F", "/");
                    exchanges.add(key);
                    // The key is recorded before the wait, so a test can see an exchange has
                    // started while its answer is still held.
                    exchangeGate.await();
                    return new MockResponse().setBody("{\"code\":200,\"data\":\"https://img.example/" + key + "\"}")
                            .setHeadersDelay(key.endsWith(lateKey) ? 500 : 0, TimeUnit.MILLISECONDS);
                }
                // Puts are recorded before the gate too, so puts.size() counts attempts, held and
                // refused ones included.
                puts.add(r.getPath());
                putGate.await();
                // size() is read after the add, so failPut = 2 refuses exactly the second put.
                return puts.size() == failPut ? new MockResponse().setResponseCode(403)
                        .setBody("<Error><Code>AccessDenied</Code><Message>denied</Message></Error>")
                        : new MockResponse().setHeader("ETag", "\"e\"");
            }
        });
        server.start();
        System.setProperty("youpai.api.base", server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        // Media and storage permissions are granted up front, leaving permission prompts out of
        // every test.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        service = Robolectric.buildService(UploadResService.class).create().get();
        // Binding to the service's component hands out this instance's binder, so the tests can
        // inspect fields such as uploading and entities.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadResService.class),
                service.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        putGate.countDown();
        exchangeGate.countDown();
        System.clearProperty("youpai.api.base");
        server.shutdown();
    }

    /** The page asks to upload; the service binds, the credentials come, the chooser's album option is taken. */
    WebMainActivity openPicker() throws Exception {
        WebMainActivity a = start(new Intent());
        page(a).toolsUploadFile("");
        // choosePopup is private, so it is read by reflection and polled until the chooser exists.
        Field choosePopup = WebMainActivity.class.getDeclaredField("choosePopup");
        choosePopup.setAccessible(true);
        WebMainHost.await(() -> {
            try {
                return choosePopup.get(a) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Clears the picker's debounce so the album option's click is not ignored.
        laterTap();
        ((ChooseCameraOrPhotoPopup) choosePopup.get(a)).photoImageOption.performClick();
        return a;
    }

    /** PictureSelector ignores an open within 600 ms of its last one (a static kept across tests). */
    static void laterTap() throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // Zeroing the static and advancing the main looper by 1 s puts the next open past the 600
        // ms window, whatever earlier tests did.
        last.setLong(null, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reopens the album for a further pick within the same test.
     */
    static void album(WebMainActivity a) throws Exception {
        laterTap();
        a.openAlbum();
    }

    /** PictureSelector answering request 188 with the given files. */
    static void pick(WebMainActivity a, String... names) throws Exception {
        // The result is delivered against the picker intent the album option started, so the
        // activity sees it as the answer to that start.
        Intent picker = nextStarted();
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Each file gets its own content, "data of " plus its name.
            Files.write(file.toPath(), ("data of " + name).getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setRealPath(file.getAbsolutePath());
            list.add(media);
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", list));
    }

    // Two picked files are put to OSS with progress, their keys exchanged, and the page told.
    @Test
    public void twoPickedFilesReachThePage() throws Exception {
        WebMainActivity a = openPicker();
        pick(a, "a.jpg", "b.png");
        // The page's Hx_Uploaded(...) call is the sign that every put and exchange is done.
        WebMainHost.await(() -> String.valueOf(js(a)).startsWith("Hx_Uploaded("));
        assertEquals(2, puts.size());
        // A key is bucket, the dir "up", a 4-digit segment, a dd-dd segment, then 32 hex digits
        // with the picked file's extension.
        assertTrue(puts.get(0), puts.get(0).matches("/bkt/up/\\d{4}/\\d\\d-\\d\\d/[0-9a-f]{32}\\.jpg"));
        assertTrue(puts.get(1).endsWith(".png"));
        // The payload reaches the page as an escaped JSON string, so slashes arrive as \/ and
        // quotes as \"; each put's key (its path without /bkt/) must appear quoted along with its
        // exchanged URL.
        String sent = js(a).replace("\\/", "/");
        for (String put : puts) {
            String key = put.substring("/bkt/".length());
            assertTrue(sent, sent.contains("\\\"" + key + "\\\"") && sent.contains("https://img.example/" + key));
        }
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // After success, the progress popup is closed and uploading is cleared, so the service
        // takes new picks.
        assertFalse(a.progressPopup.isShowing());
        assertFalse(service.uploading);
    }

    // Refused credentials: the pick is met with a toast and nothing is put.
    @Test
    public void refusedCredentialsUploadNothing() throws Exception {
        ossError = "1";
        WebMainActivity a = openPicker();
        pick(a, "a.jpg");
        assertEquals("未获取到上传凭证", ShadowToast.getTextOfLatestToast());
        assertTrue(puts.isEmpty());
    }

    // The second put refused: the error is shown, the progress closed, the page not told, the service free again.
    @Test
    public void failureHalfWayStopsTheUpload() throws Exception {
        // With three files and the second put refused, the third file is never put, so puts stops
        // at 2.
        failPut = 2;
        WebMainActivity a = openPicker();
        pick(a, "a.jpg", "b.jpg", "c.jpg");
        WebMainHost.await(() -> !service.uploading);
        // Runs the main-thread work posted when the upload ended, so popup and toast state are
        // final.
        idle();
        assertEquals(2, puts.size());
        assertFalse(a.progressPopup.isShowing());
        assertFalse(String.valueOf(js(a)).startsWith("Hx_Uploaded("));
        // A toast is shown, and it is not the success text.
        assertTrue(ShadowToast.getTextOfLatestToast() != null && !"上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // Picker closed or empty: nothing is put; a pick while an upload runs is refused.
    @Test
    public void noFileOrUploadRunning() throws Exception {
        WebMainActivity a = openPicker();
        // A cancelled picker produces no toast at all.
        shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        album(a);
        // An OK result carrying an empty list gets its own toast, unlike a cancel.
        pick(a);
        assertEquals("请选择要上传的内容", ShadowToast.getTextOfLatestToast());

        // Holding puts keeps the first upload running while a second pick arrives; that pick is
        // refused with a toast and never put, so one put is all that is recorded after release.
        putGate = new CountDownLatch(1);
        album(a);
        pick(a, "a.jpg");
        WebMainHost.await(() -> puts.size() == 1);
        album(a);
        pick(a, "b.jpg");
        assertEquals("已有上传任务进行中", ShadowToast.getTextOfLatestToast());
        putGate.countDown();
        WebMainHost.await(() -> String.valueOf(js(a)).startsWith("Hx_Uploaded("));
        assertEquals(1, puts.size());
    }

    // The first key's answer comes last; each URL still stands beside its own key.
    @Test
    public void urlsStayBesideTheirKeys() throws Exception {
        // a.jpg's exchange answer is delayed 500 ms, so it arrives after b.png's; the sent lists
        // must still pair by index.
        lateKey = ".jpg";
        WebMainActivity a = openPicker();
        pick(a, "a.jpg", "b.png");
        WebMainHost.await(() -> String.valueOf(js(a)).startsWith("Hx_Uploaded("));
        // Strips "Hx_Uploaded(" and the closing parenthesis; the argument is a JSON string
        // literal, so wrapping it in [] and reading element 0 unescapes it before Gson parses the
        // entity.
        String quoted = js(a).substring("Hx_Uploaded(".length(), js(a).length() - 1);
        JsUploadEntity sent = new Gson().fromJson(new JSONArray("[" + quoted + "]").getString(0), JsUploadEntity.class);
        assertEquals(2, sent.getFileid().size());
        for (int i = 0; i < 2; i++) {
            assertEquals("https://img.example/" + sent.getFileid().get(i), sent.getUrl().get(i));
        }
    }

    // An entity given again after its second file failed puts only what is left, and frees the service.
    @Test
    public void entityGivenAgainPutsWhatIsLeft() throws Exception {
        failPut = 2;
        putGate = new CountDownLatch(1);
        List<LocalMedia> medias = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(file.toPath(), name.getBytes());
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setRealPath(file.getAbsolutePath());
            medias.add(media);
        }
        // Starts an upload directly, with the same credentials the server would hand out,
        // bypassing the page.
        service.uploadImages(medias, "bkt", "ak", "sk", "http://127.0.0.1:" + server.getPort(), "up", "st", "2099-01-01T00:00:00Z");
        WebMainHost.await(() -> puts.size() == 1);
        // The task built from the two files is read while its first put is still held at the gate.
        UploadResEntity entity = service.entities.get(0);
        putGate.countDown();
        WebMainHost.await(() -> !service.uploading);
        // The first put succeeds and the second is refused; handing the same entity back puts only
        // b.jpg.
        service.addTasks(entity);
        WebMainHost.await(() -> !service.uploading);
        assertEquals(3, puts.size());
        // The repeated put uses the same path, so the key made for b.jpg is kept in the entity and
        // not drawn again.
        assertEquals(puts.get(1), puts.get(2));
        assertEquals(1, exchanges.size());
    }

    // The service is destroyed while a key is being exchanged; the late answer is ignored.
    @Test
    public void answerAfterDestroyIsIgnored() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Collecting Rx errors into a list makes any failure from an answer delivered after
        // onDestroy visible; finally restores default handling for later tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            exchangeGate = new CountDownLatch(1);
            WebMainActivity a = openPicker();
            pick(a, "a.jpg");
            WebMainHost.await(() -> exchanges.size() == 1);
            // The service is destroyed while the exchange answer is held, and the answer is
            // released only afterwards.
            service.onDestroy();
            exchangeGate.countDown();
            // About 1 s of sleeping and idling gives the late answer time to arrive and any
            // resulting work time to run.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(Arrays.asList(), errors);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
