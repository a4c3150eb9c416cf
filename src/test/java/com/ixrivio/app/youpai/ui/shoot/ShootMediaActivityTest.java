/*
 * Checks that the camera screens hand back what was captured. A picture taken and a recording made
 * each come back from ShootMediaActivity as a LocalMedia with its file path, MIME type and choose
 * model. ShootActivity returns the saved path as a string instead. Each test opens its screen with
 * a type extra and one registered camera, feeds the layout a capture, then taps confirm and waits
 * for the result intent.
 */
package com.ixrivio.app.youpai.ui.shoot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.widget.camera.CameraLayout;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShootMediaActivityTest {

    private static <T extends Activity> T open(Class<T> screen, int type) {
        // Clears any cameras left from other tests and registers one at id 0, so the layout has a
        // camera to open.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        return Robolectric.buildActivity(screen, new Intent().putExtra("type", type)).setup().get();
    }

    private static ShootMediaActivity open(int type) {
        return open(ShootMediaActivity.class, type);
    }

    /** Confirms what was taken and waits for the answer the screen gives. */
    private static Intent answer(Activity a) throws Exception {
        a.findViewById(R.id.camera_confirm).performClick();
        // Polls up to 500 times, sleeping 10 ms of real time and advancing the main looper 10 ms
        // each round, so it gives up after about 5 s; the result-code check below then fails if no
        // answer was set.
        for (int i = 0; i < 500 && shadowOf(a).getResultIntent() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    private static LocalMedia confirm(ShootMediaActivity a) throws Exception {
        // The media screen puts its LocalMedia under the data extra.
        return answer(a).getParcelableExtra("data");
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encodes a blank 64 by 48 RGB image as JPEG, so the picture callback gets real JPEG
        // bytes.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        return jpeg.toByteArray();
    }

    @Test
    public void photoComesBackAsLocalMedia() throws Exception {
        ShootMediaActivity a = open(257);
        CameraLayout layout = a.binding.cameraLayout;
        byte[] jpeg = jpeg();
        // the JPEG the camera delivers to the layout's picture callback
        layout.onPictureTaken(jpeg, layout.camera);
        LocalMedia media = confirm(a);
        assertEquals(layout.file.getAbsolutePath(), media.getRealPath());
        // The saved file must hold exactly the bytes the camera delivered.
        assertArrayEquals(jpeg, Files.readAllBytes(layout.file.toPath()));
        assertEquals("image/jpeg", media.getMimeType());
        assertEquals(SelectMimeType.TYPE_IMAGE, media.getChooseModel());
    }

    @Test
    public void recordingComesBackAsLocalMedia() throws Exception {
        ShootMediaActivity a = open(258);
        CameraLayout layout = a.binding.cameraLayout;
        // The first tap starts recording; the second tap, after the file is written, ends it.
        layout.captureView.performClick();
        // what the recorder writes while recording
        Files.write(layout.file.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        layout.captureView.performClick();
        LocalMedia media = confirm(a);
        assertEquals(layout.file.getAbsolutePath(), media.getRealPath());
        assertEquals("video/mp4", media.getMimeType());
        assertEquals(SelectMimeType.TYPE_VIDEO, media.getChooseModel());
    }

    @Test
    public void shootActivitySavesThroughSaveStrategyAndReturnsThePath() throws Exception {
        ShootActivity a = open(ShootActivity.class, 257);
        CameraLayout layout = a.binding.cameraLayout;
        byte[] jpeg = jpeg();
        layout.onPictureTaken(jpeg, layout.camera);
        // Unlike the media screen, this one answers with the path as a string extra.
        String path = answer(a).getStringExtra("data");
        assertEquals(layout.file.getAbsolutePath(), path);
        assertArrayEquals(jpeg, Files.readAllBytes(layout.file.toPath()));
    }
}
