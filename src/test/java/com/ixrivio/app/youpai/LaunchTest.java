/*
 * Drives the app's first start end to end under Robolectric with native graphics. The activity the
 * manifest marks as launcher is built, its privacy consent popup is accepted, and the test waits
 * until the main web activity is started, then builds that activity too. A MockWebServer holding
 * one queued "{}" answer is set as the API base for the run and shut down in finally. After each
 * step, the current view is rendered to a PNG under target/screens.
 */
package com.ixrivio.app.youpai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixrivio.app.youpai.base.BaseApp;
import com.ixrivio.app.youpai.ui.splash.SplashActivity;
import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The start run (README): the launcher activity as Android starts it, the consent agreed as a
 * user would, on to the main web screen; a PNG of each screen goes to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void firstLaunchReachesMainWebScreenAfterConsent() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        System.setProperty("youpai.api.base", server.url("/").toString());
        try {
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(app instanceof BaseApp);
            // The launch intent comes from the package manager, so the test starts the launcher
            // activity without naming it; the cast to SplashActivity below checks which one it is.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("started " + splash.getClass().getSimpleName());
            shoot(splash.getWindow().getDecorView(), "1-splash");

            SplashActivity splashActivity = (SplashActivity) splash;
            // On a first launch, the consent popup is already showing right after setup.
            assertTrue(splashActivity.privacyPolicyPopup.isShowing());
            shoot(splashActivity.privacyPolicyPopup.getContentView(), "2-consent");
            splashActivity.privacyPolicyPopup.agreeView.performClick();
            // No ad is cached, so the main page follows after 1.5 s (a timer thread).
            Intent next = null;
            // Polls for up to 200 × 50 ms = 10 s, idling the main looper each time so work the
            // timer thread posts can run, until a started activity is recorded.
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
            // If nothing was started within those 10 s, next is still null and this line throws.
            assertEquals(WebMainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // Robolectric only records the start, so the recorded intent is used to build the main
            // activity.
            Activity main = Robolectric.buildActivity(WebMainActivity.class, next).setup().get();
            System.out.println("started " + main.getClass().getSimpleName());
            shoot(main.getWindow().getDecorView(), "3-main");
        } finally {
            System.clearProperty("youpai.api.base");
            server.shutdown();
        }
    }

    private static void shoot(View view, String name) throws Exception {
        int width = 1080;
        int height = 1920;
        // The width is fixed at 1080 px; the height may grow up to 1920 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
        // The bitmap takes the measured height, at least 1, since createBitmap rejects a zero
        // height.
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The mkdirs result is not checked; an existing directory is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screens/" + name + ".png");
    }
}
