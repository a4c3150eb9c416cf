/*
 * Checks the update flow: CustomUpdateParser turns the server's version JSON into an UpdateEntity,
 * and XHttpUpdateHttpService downloads the file the entity names. json builds a reply with the
 * given version, code 2 and a relative url. The download is aimed at a MockWebServer through the
 * youpai.api.base system property, which the finally block clears along with the server.
 */
package com.ixrivio.app.youpai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xuexiang.xupdate.entity.UpdateEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import download.Downloader;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    static String json(String version) {
        return "{\"data\":{\"version\":\"" + version + "\",\"code\":\"2\",\"desc\":\"fixes\",\"url\":\"/app.apk\"}}";
    }

    // The version JSON is parsed, a newer version than the app's 1.0.0 is offered with notes and url, and downloaded.
    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("APK"));
        server.start();
        // Although the service is built with an https base, the relative /app.apk must arrive at
        // the mock server, as the takeRequest check requires.
        System.setProperty("youpai.api.base", server.url("/").toString());
        try {
            XHttpUpdateHttpService service = new XHttpUpdateHttpService("https://www.collector.example/");
            BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
            UpdateEntity entity = new CustomUpdateParser().parseJson(json("1.0.1"));
            assertTrue(entity.isHasUpdate());
            assertEquals("fixes", entity.getUpdateContent());
            File dir = RuntimeEnvironment.getApplication().getCacheDir();
            service.download(entity.getDownloadUrl(), dir.getPath(), "app.apk", new Downloader.DownloadListener() {
                public void onStart() { }
                public void onProgress(float progress, long total) { }
                public void onSuccess(File file) { answers.add(file); }
                public void onError(Throwable e) { answers.add(e); }
            });
            assertEquals("/app.apk", server.takeRequest().getPath());
            // poll does not wait, so onSuccess must already have run by the time download
            // returned, and the file must hold the served body.
            assertEquals("APK", new String(Files.readAllBytes(((File) answers.poll()).toPath())));
        } finally {
            System.clearProperty("youpai.api.base");
            server.shutdown();
        }
    }

    // The app's own version offers nothing; JSON without data gives no entity.
    @Test
    public void sameVersionOrNoDataOffersNothing() throws Exception {
        CustomUpdateParser parser = new CustomUpdateParser();
        // The app is 1.0.0, so a reply with the same version offers no update.
        assertFalse(parser.parseJson(json("1.0.0")).isHasUpdate());
        // A reply without a data object yields null rather than an empty entity.
        assertNull(parser.parseJson("{\"code\":200}"));
    }
}
