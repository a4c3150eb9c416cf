/*
 * Drives the image viewer through the web page's JavaScript bridge against a local MockWebServer.
 * setUp builds a 20x10 PNG, loads a short MP4, serves both and starts the web activity. browse
 * sends the bridge a current index and URLs and returns the shown viewer, waitFor polls while
 * advancing the main looper, and page reaches a bound page's views. The tests cover paging, the
 * indicator, downloads with and without permission, video playback, failed loads and closing on
 * tap.
 */
package app.imageviewer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.iielse.imageviewer.viewholders.PhotoViewHolder;
import com.github.iielse.imageviewer.widgets.video.ExoVideoView2;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.hjq.permissions.XXPermissions;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.imagepre.MyViewerCustomizer;
import com.ixrivio.app.youpai.ui.webMain.WebMainActivity;
import com.ixrivio.app.youpai.utils.DownloadUtils;
import com.ixrivio.app.youpai.web.JavaWebCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {
    private final MockWebServer server = new MockWebServer();
    private byte[] image;
    private byte[] video;
    private WebMainActivity activity;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A width of 20 keeps the served image apart from the 48-wide error placeholder that
        // failedLoadShowsErrorPlaceholder waits for.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", out);
        image = out.toByteArray();
        // one second of 16x16 H.264 at 5 fps, made once with Debian's ffmpeg
        video = getClass().getResourceAsStream("/v.mp4").readAllBytes();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Routing: /v.mp4 gets the video, any path starting with /img gets the PNG, and
                // everything else gets 404, so /missing.png fails to load.
                if (request.getPath().equals("/v.mp4")) return new MockResponse().setBody(new Buffer().write(video));
                return request.getPath().startsWith("/img")
                        ? new MockResponse().setBody(new Buffer().write(image)) : new MockResponse().setResponseCode(404);
            }
        });
        // Started before the activity is built, so every URL made in browse points at a listening
        // server.
        server.start();
        activity = Robolectric.buildActivity(WebMainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The page calls browseImage({current, urls}); returns the viewer's view. */
    private View browse(int current, String... paths) throws Exception {
        JSONArray urls = new JSONArray();
        for (String path : paths) {
            // Absolute URLs on the mock server; for example, /img/a.png becomes the server's base
            // followed by /img/a.png.
            urls.put(server.url(path).toString());
        }
        // The bridge is the object the activity's WebView registered as the JavaScript interface
        // named ixriVio.
        JavaWebCallback bridge = (JavaWebCallback) shadowOf((WebView) activity.binding.webView.getView())
                .getJavascriptInterface("ixriVio");
        // The same JSON a page would send, for example {"current":1,"urls":[three urls]}.
        bridge.browseImage(new JSONObject().put("current", current).put("urls", urls).toString());
        // Runs pending main-thread work so the viewer fragment is added before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("ImageViewer").requireView();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 25 ms for background loads and advances the looper by 100 ms; 200
        // rounds cap the wait at about 5 s of real time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test if done never turned true.
        assertTrue(done.getAsBoolean());
    }

    private static View page(View viewer, int position, int id) {
        // The viewer's first child is its ViewPager2, and the pager's first child is its internal
        // RecyclerView. Only pages that have been laid out have a holder; for others,
        // findViewHolderForAdapterPosition gives null.
        RecyclerView pages = (RecyclerView) ((ViewGroup) ((ViewGroup) viewer).getChildAt(0)).getChildAt(0);
        return pages.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static File saved(String name) {
        // A download is expected in the public Pictures directory under the URL's last path
        // segment, for example b.png.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
    }

    @Test
    public void opensAtCurrentPagesDownloadsAndClosesOnTap() throws Exception {
        // current is zero-based, so 1 makes the indicator read 2/3 for the second of three URLs.
        View viewer = browse(1, "/img/a.png", "/img/b.png", "/v.mp4");
        TextView indicator = viewer.findViewById(R.id.indicator);
        View download = viewer.findViewById(R.id.iv_download);
        // The download button shows on photo pages, and the status bar turns black while the
        // viewer is open.
        waitFor(() -> "2/3".equals(indicator.getText().toString()) && download.getVisibility() == View.VISIBLE);
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());

        // Permissions are granted beforehand, so the click downloads without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DownloadUtils.PERMISSIONS);
        download.performClick();
        // Waits until the file's length reaches that of the PNG, then compares every byte with the
        // served image.
        waitFor(() -> saved("b.png").length() == image.length);
        assertArrayEquals(image, Files.readAllBytes(saved("b.png").toPath()));

        ViewPager2 pager = (ViewPager2) ((ViewGroup) viewer).getChildAt(0);
        pager.setCurrentItem(2);
        // The video page hides the download button.
        waitFor(() -> "3/3".equals(indicator.getText().toString()) && download.getVisibility() == View.GONE);
        // the served one-second MP4 is read and the player gets ready (READY, or ENDED with no codec here)
        ExoPlayer player = ((ExoVideoView2) page(viewer, 2, R.id.videoView)).player();
        waitFor(() -> player.getPlaybackState() >= Player.STATE_READY);
        assertNull(player.getPlayerError());
        // The served clip lasts one second, which is 1000 ms.
        assertEquals(1000, player.getDuration());
        pager.setCurrentItem(0);
        waitFor(() -> "1/3".equals(indicator.getText().toString()));

        // Tapping a photo closes the viewer, and the status bar goes back to white.
        page(viewer, 0, R.id.subsamplingView).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ImageViewer") == null);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
    }

    // An overlay built after a photo page was selected shows the download button on that page.
    @Test
    public void overlayBuiltAfterPhotoSelectedShowsDownload() {
        MyViewerCustomizer customizer = new MyViewerCustomizer();
        customizer.setPhotos(Collections.singletonList(new PhotoItem(1, "https://h/a.png", null, false)));
        // The page is selected before provideView is called, so the overlay must read the selected
        // page when it is built.
        customizer.onPageSelected(0, new PhotoViewHolder(new ImageView(activity)));
        View overlay = customizer.provideView(new FrameLayout(activity));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.iv_download).getVisibility());
        // One photo, selected at position 0, gives 1/1.
        assertEquals("1/1", ((TextView) overlay.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void failedLoadShowsErrorPlaceholder() throws Exception {
        View viewer = browse(0, "/missing.png");
        SubsamplingScaleImageView view = (SubsamplingScaleImageView) page(viewer, 0, R.id.subsamplingView);
        // ic_picture_error.png is 48x48, the served images 20x10
        waitFor(() -> view.getSWidth() == 48);
        // The loading view is hidden once the failure shows.
        assertEquals(View.GONE, page(viewer, 0, R.id.loadingView).getVisibility());
    }

    @Test
    public void refusedPermissionDownloadsNothing() throws Exception {
        View viewer = browse(0, "/img/c.png");
        View download = viewer.findViewById(R.id.iv_download);
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        // Without granted permissions, the click first shows a popup; tapping its tv_ok goes on to
        // the permission request.
        download.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pending request lives in an XXPermissions fragment, whose results are fed in by hand
        // below.
        XXPermissions.RequestFragment request = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof XXPermissions.RequestFragment) request = (XXPermissions.RequestFragment) f;
        }
        // the user refuses in Android's dialog
        request.onRequestPermissionsResult(1, DownloadUtils.PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Gives any started download time to write before the test checks that no file exists.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved("c.png").exists());
    }
}
