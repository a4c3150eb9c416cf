/*
 * Exercises the splash screen's flow against a fail-fast MockWebServer and the app's shared
 * preferences. It covers the privacy consent popup, the choice of a cached ad valid today by a
 * rotating index, the ad's countdown and media view, the refresh request that may start
 * DownLoadService, and where a tap on an ad leads. Helpers build ads whose validity window is
 * measured from the current time, store them with consent already given, and launch the activity
 * with url and flag extras that must reach the main page. Timer values are read from Robolectric's
 * shadow of the activity's countDownTimer, and started activities and services from the
 * application shadow's queues.
 */
package com.ixrivio.app.youpai.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;

import com.google.gson.Gson;
import com.ixrivio.app.youpai.entity.ADEntity;
import com.ixrivio.app.youpai.entity.AdvertisingEntity;
import com.ixrivio.app.youpai.entity.DownLoadEntity;
import com.ixrivio.app.youpai.service.DownLoadService;
import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;
import com.ixrivio.app.youpai.ui.webcont.WebContentActivity;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import span.PrivacyPolicySpan;
import splash.AdGifClickListener;
import splash.AdVideoClickListener;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private MockWebServer server;
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        ((QueueDispatcher) server.getDispatcher()).setFailFast(true);
        server.start();
        // Points the app's API base at the mock server; tearDown clears it again.
        System.setProperty("youpai.api.base", server.url("/").toString());
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("youpai.api.base");
        server.shutdown();
    }

    static String day(int offset) {
        // Formats a timestamp offset whole days from now, at 86 400 000 ms per day; day(-1) is the
        // same time yesterday.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    static AdvertisingEntity ad(String file, String link, String play, int endDay) {
        AdvertisingEntity ad = new AdvertisingEntity();
        ad.setAdvertisingUrl(file);
        ad.setLinkUrl(link);
        ad.setPlayTime(play);
        // Every ad starts three days back, so only the end date decides whether it is valid, and a
        // negative endDay has already ended.
        ad.setStartDate(day(-3));
        ad.setEndDate(day(endDay));
        return ad;
    }

    static void cache(AdvertisingEntity... ads) {
        // Consent is stored together with the list, so the launch goes to the ad rather than to
        // the consent popup.
        SharedPreferencesUtil.putData("isPrivacyPolicy", true);
        SharedPreferencesUtil.putListData("advertising", Arrays.asList(ads));
    }

    static ActivityController<SplashActivity> controller() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("url", "u").putExtra("flag", "f")).setup();
    }

    static SplashActivity launch() {
        return controller().get();
    }

    static long played(SplashActivity a) {
        // The total length, in ms, that the countdown was created with.
        return shadowOf(a.countDownTimer).getMillisInFuture();
    }

    static <T> T await(Callable<T> poll) throws Exception {
        // Runs up to 80 rounds of due main-looper tasks, each followed by the poll and a 50 ms
        // sleep, so it returns null after about 4 s if the poll never gives a value.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = poll.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        return null;
    }

    void assertMain(String url) {
        Intent main = app.getNextStartedActivity();
        // The main page must carry the given url and the launch intent's flag extra.
        assertEquals(WebMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(url, main.getStringExtra("url"));
        assertEquals("f", main.getStringExtra("flag"));
    }

    // Consent on first launch, and the 1.5 s path to the main page (the only cached ad has expired).
    @Test
    public void consentPopupLinksDisagreeAndAgree() throws Exception {
        SplashActivity first = launch();
        assertTrue(first.privacyPolicyPopup.isShowing());
        Spanned text = (Spanned) first.privacyPolicyPopup.contentView.getText();
        // Clicks the first privacy span in the popup text, which opens the content screen.
        text.getSpans(0, text.length(), PrivacyPolicySpan.class)[0].onClick(first.privacyPolicyPopup.contentView);
        Intent web = app.getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.collector.example/privacy.html", web.getStringExtra("webUrl"));
        assertEquals("隐私政策", web.getStringExtra("title"));

        // Disagreeing finishes the splash without starting anything.
        first.privacyPolicyPopup.disagreeView.performClick();
        assertTrue(first.isFinishing());
        assertNull(app.getNextStartedActivity());

        // The only cached ad ended yesterday, so after consent there is no ad to show.
        SharedPreferencesUtil.putListData("advertising", Arrays.asList(ad("/a.png", "", "3", -1)));
        SplashActivity second = launch();
        assertTrue(second.privacyPolicyPopup.isShowing());
        second.privacyPolicyPopup.agreeView.performClick();
        assertTrue((boolean) SharedPreferencesUtil.getData("isPrivacyPolicy", false));
        assertFalse(second.hasAdvertising);
        assertNull(app.getNextStartedActivity());
        // Nothing starts at once; the main page comes only after more than a second of wall time.
        long start = System.currentTimeMillis();
        assertNotNull(await(app::getNextStartedActivity));
        assertTrue(System.currentTimeMillis() - start > 1000);
        assertTrue(second.isFinishing());
    }

    // The countdown shows the seconds left and its end opens the main page once.
    @Test
    public void adCountdownOpensMainPageOnce() {
        cache(ad("/a.png", "", "5", 1));
        ActivityController<SplashActivity> c = controller();
        SplashActivity a = c.get();
        ShadowCountDownTimer timer = shadowOf(a.countDownTimer);
        // A play time of 5 gives 5500 ms, that is the play seconds times 1000, plus 500.
        assertEquals(5500, timer.getMillisInFuture());
        timer.invokeTick(4500);
        // With 4500 ms left the label shows 4 s, the whole seconds remaining.
        assertEquals("4s 跳过", a.binding.timer.getText().toString());
        timer.invokeFinish();
        assertMain("u");
        assertTrue(a.isFinishing());
        // Destroying the screen after it finished must not start the main page a second time.
        c.pause().stop().destroy();
        assertNull(app.getNextStartedActivity());
    }

    // Only ads valid today, in turn by adIndex, wrapping, from the first on the day's first open; 3 s at least.
    @Test
    public void rotationByAdIndex() {
        // The third ad has ended, which leaves a, b and c with play times 1, 4 and 5. The expected
        // countdowns raise play to at least 3 s and add 500 ms, so 1 gives 3500, 4 gives 4500 and
        // 5 gives 5500.
        cache(ad("/a.png", "", "1", 1), ad("/b.png", "", "4", 1), ad("/old.png", "", "9", -1), ad("/c.png", "", "5", 1));
        // Today's date as openDay keeps the stored index running across launches.
        SharedPreferencesUtil.putData("openDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        assertEquals(3500, played(launch()));
        assertEquals(4500, played(launch()));
        assertEquals(5500, played(launch()));
        // After c the index wraps back to a.
        assertEquals(3500, played(launch()));
        // adIndex holds the index of the last ad shown, a at 0, so a same-day launch would show b
        // at 4500.
        assertEquals(0, (int) SharedPreferencesUtil.getData("adIndex", -1));
        SharedPreferencesUtil.putData("openDay", "2000-01-01");
        // An openDay from another day restarts at the first valid ad, a, giving 3500 instead of
        // b's 4500.
        assertEquals(3500, played(launch()));
    }

    // Image, gif and video by suffix; a tap on the timer skips to the main page.
    @Test
    public void mediaBySuffixAndSkip() {
        cache(ad("/a.gif", "", "3", 1));
        SplashActivity gif = launch();
        // A .gif ad uses the image view with the gif click listener.
        assertEquals(View.VISIBLE, gif.binding.image.getVisibility());
        assertTrue(shadowOf(gif.binding.image).getOnClickListener() instanceof AdGifClickListener);
        cache(ad("/a.mp4", "", "3", 1));
        SplashActivity video = launch();
        // An .mp4 ad hides the image, shows the video view and puts the video listener on the
        // frame.
        assertEquals(View.GONE, video.binding.image.getVisibility());
        assertEquals(View.VISIBLE, video.binding.video.getVisibility());
        assertTrue(shadowOf(video.binding.frame).getOnClickListener() instanceof AdVideoClickListener);

        video.binding.timer.performClick();
        assertMain("u");
        assertTrue(video.isFinishing());
        // The skip starts exactly one activity.
        assertNull(app.getNextStartedActivity());
    }

    // The server's answer starts the download of the entries in their window, whose result the splash shows.
    @Test
    public void adRefreshDownloadsAndStores() throws Exception {
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferencesUtil.putData("isPrivacyPolicy", true);
        // A version 7 answer with two entries: the first has a window around now and play 4, the
        // second starts three days out.
        server.enqueue(new MockResponse().setBody("{\"version\":\"7\",\"loadings\":["
                + "{\"startdate\":\"" + day(-1) + "\",\"lastdate\":\"" + day(1) + "\",\"res\":\"https://cdn.example/ads/a.png\",\"play\":\"4\",\"size\":\"3\",\"link\":\"https://shop.example/a\"},"
                + "{\"startdate\":\"" + day(3) + "\",\"lastdate\":\"" + day(5) + "\",\"res\":\"https://cdn.example/ads/b.png\",\"play\":\"5\",\"size\":\"3\"}]}"));
        launch();
        // The launch's first request goes to the ad configuration path.
        assertEquals("/groupMiddleStamp/getGroupMiddle", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        Intent start = await(app::getNextStartedService);
        assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
        List<DownLoadEntity> down = (List<DownLoadEntity>) start.getSerializableExtra("downInfo");
        // Only the entry inside its window is sent for download, named after the last path segment
        // of its resource.
        assertEquals(1, down.size());
        assertEquals("a.png", down.get(0).getFileName());

        server.enqueue(new MockResponse().setBody("PNG"));
        // Builds the service and calls its handler directly, so the download runs synchronously in
        // the test.
        Robolectric.buildService(DownLoadService.class, start).create().get().onHandleIntent(start);
        // The download reaches the mock server with the resource's path.
        assertEquals("/ads/a.png", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        List<AdvertisingEntity> ads = SharedPreferencesUtil.getListData("advertising", AdvertisingEntity.class);
        assertEquals(1, ads.size());
        // The stored ad now points at a local file that holds the 3-byte body served above.
        assertEquals(3, new File(ads.get(0).getAdvertisingUrl()).length());
        assertEquals("7", SharedPreferencesUtil.getData("adVersion", "-1"));
        // The next launch shows the downloaded ad, and play 4 gives 4500 ms.
        assertEquals(4500, played(launch()));
    }

    // No download on a failed answer, on the stored version, without permission, or with no entry in its window.
    @Test
    public void noDownloadWithoutNewValidAnswer() throws Exception {
        cache(ad("/a.png", "", "3", 1));
        SharedPreferencesUtil.putData("adVersion", "7");
        // The refresh gets a 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        SplashActivity a = launch();
        server.takeRequest(5, TimeUnit.SECONDS);
        // The poll always returns null, so this only runs about 4 s of main-looper rounds while
        // the failed answer is handled.
        await(() -> null);
        assertEquals("7", SharedPreferencesUtil.getData("adVersion", "-1"));
        assertEquals("/a.png", SharedPreferencesUtil.getListData("advertising", AdvertisingEntity.class).get(0).getAdvertisingUrl());
        // Same version as the stored one, so no download.
        a.onAdData(answer("7", -1));
        // A new version, but storage permission is not yet granted, so no download.
        a.onAdData(answer("8", -1));
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permission is granted now, but the only entry starts in two days, outside its window.
        a.onAdData(answer("8", 2));
        // None of the three calls above started a service.
        assertNull(app.getNextStartedService());
        a.onAdData(answer("8", -1));
        assertNotNull(app.getNextStartedService());
    }

    static ADEntity answer(String version, int startDay) {
        // A single entry that runs from startDay days out to three days out; a startDay of -1 puts
        // now inside the window.
        return new Gson().fromJson("{\"version\":\"" + version + "\",\"loadings\":[{\"startdate\":\"" + day(startDay)
                + "\",\"lastdate\":\"" + day(3) + "\",\"res\":\"https://cdn.example/x.png\"}]}", ADEntity.class);
    }

    // A tap on the ad opens the main page with the https link and its ttl in seconds.
    @Test
    public void adClickHttpsLinkWithTtl() {
        cache(ad("/a.png", "https://shop.example/a?id=1", "3", 1));
        SplashActivity a = launch();
        // The ad ends one day out, so the ttl added to the link should be about 86400 s, joined
        // with & after the link's own query.
        a.binding.image.performClick();
        Intent main = app.getNextStartedActivity();
        String url = main.getStringExtra("url");
        assertTrue(url, url.startsWith("https://shop.example/a?id=1&ttl="));
        long ttl = Long.parseLong(url.substring(url.indexOf("&ttl=") + 5));
        // The ttl must be within a minute of one day in seconds, to allow for time spent in the
        // test.
        assertTrue(String.valueOf(ttl), Math.abs(ttl - 86400) < 60);
        assertTrue(a.isFinishing());
        assertNull(app.getNextStartedActivity());
    }

    // App-scheme links open the main page and the app (a toast when missing); other links the main page alone.
    @Test
    public void adClickAppSchemeAndPlainLinks() {
        SplashActivity a = launch();
        SplashActivity.openAdLink(a, ad("", "kwai://live/1", "3", 1));
        // The app-scheme link is started first as a view intent with its Uri, then the main page
        // with an empty url.
        assertEquals(Uri.parse("kwai://live/1"), app.getNextStartedActivity().getData());
        assertMain("");
        // From here on, starting an activity that nothing resolves fails, which is what leads to
        // the install toast for the next scheme.
        app.checkActivities(true);
        SplashActivity.openAdLink(a, ad("", "snssdk1128://user/1", "3", 1));
        assertMain("");
        assertEquals("请安装抖音", ShadowToast.getTextOfLatestToast());
        // A plain http link opens only the main page, and the link is not passed on as its url.
        SplashActivity.openAdLink(a, ad("", "http://shop.example/a", "3", 1));
        assertMain("");
        assertNull(app.getNextStartedActivity());
        assertTrue(a.isFinishing());
    }
}
