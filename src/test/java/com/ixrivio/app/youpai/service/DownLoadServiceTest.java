/*
 * Calls DownLoadService.onHandleIntent directly on a service built by Robolectric and checks what
 * ends up in SharedPreferences under "advertising" and "adVersion". Each test first writes files
 * into the app's external "advertising" directory. It then passes a downInfo list giving each
 * file's name, URL and expected size. A stored file whose length matches its listed size is kept,
 * and the others are fetched. The first test counts the requests a MockWebServer receives, while
 * the second starts no server because every file already matches.
 */
package com.ixrivio.app.youpai.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixrivio.app.youpai.entity.AdvertisingEntity;
import com.ixrivio.app.youpai.entity.DownLoadEntity;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    /**
     * size is the expected byte count as a decimal string; the URL path ends with the file name.
     */
    static DownLoadEntity entry(String name, String size) {
        DownLoadEntity entry = new DownLoadEntity();
        entry.setDownLoadUrl("https://cdn.example/ads/" + name);
        entry.setFileName(name);
        entry.setSize(size);
        return entry;
    }

    /**
     * Overwrites the file with the text and returns it, so a test can keep a reference.
     */
    static File write(File file, String text) throws Exception {
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file;
    }

    // A stored file of the listed size is reused, one of another size fetched again; the list is saved after the last.
    @Test
    public void reusesFileOfSameSize() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("VIDEO"));
        server.start();
        System.setProperty("youpai.api.base", server.url("/").toString());
        try {
            File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("advertising");
            // "PNG" is 3 bytes, matching a.png's listed size 3, so it is kept; b.mp4 holds 3 bytes
            // against a listed 5, so it is fetched and replaced by the 5-byte "VIDEO".
            write(new File(dir, "a.png"), "PNG");
            File video = write(new File(dir, "b.mp4"), "OLD");
            Intent intent = new Intent().putExtra("adVersion", "9")
                    .putExtra("downInfo", new ArrayList<>(Arrays.asList(entry("a.png", "3"), entry("b.mp4", "5"))))
                    .putExtra("advertisingInfo", new ArrayList<AdvertisingEntity>());
            Robolectric.buildService(DownLoadService.class, intent).create().get().onHandleIntent(intent);
            assertEquals(1, server.getRequestCount());
            // The single request carries the path of b.mp4's listed URL.
            assertEquals("/ads/b.mp4", server.takeRequest().getPath());
            List<AdvertisingEntity> ads = SharedPreferencesUtil.getListData("advertising", AdvertisingEntity.class);
            assertEquals(2, ads.size());
            // Saved entries point at the local absolute paths, in downInfo order.
            assertEquals(video.getAbsolutePath(), ads.get(1).getAdvertisingUrl());
            assertEquals(5, video.length());
            // "-1" is only the default for a missing key, so "9" shows the version was stored.
            assertEquals("9", SharedPreferencesUtil.getData("adVersion", "-1"));
        } finally {
            System.clearProperty("youpai.api.base");
            server.shutdown();
        }
    }

    // With an ad passed in, the list is saved once every listed file is done, the passed ad first.
    @Test
    public void passedAdsCountNotAsDownloads() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("advertising");
        // Both files match their listed size 3, so nothing is fetched.
        write(new File(dir, "a.png"), "PNG");
        write(new File(dir, "b.png"), "PNG");
        AdvertisingEntity passed = new AdvertisingEntity();
        passed.setAdvertisingUrl("kept.png");
        Intent intent = new Intent().putExtra("adVersion", "9")
                .putExtra("downInfo", new ArrayList<>(Arrays.asList(entry("a.png", "3"), entry("b.png", "3"))))
                .putExtra("advertisingInfo", new ArrayList<>(Arrays.asList(passed)));
        Robolectric.buildService(DownLoadService.class, intent).create().get().onHandleIntent(intent);
        List<AdvertisingEntity> ads = SharedPreferencesUtil.getListData("advertising", AdvertisingEntity.class);
        // The passed ad comes first, then one entry per listed file, three in all.
        assertEquals(3, ads.size());
        assertEquals("kept.png", ads.get(0).getAdvertisingUrl());
        assertEquals(new File(dir, "b.png").getAbsolutePath(), ads.get(2).getAdvertisingUrl());
    }
}
