/*
 * Feeds built camera preview frames into CaptureFragmentActivity's ZXingView and checks what the
 * scanner returns. open sets the shadow camera list before building the activity. frame builds an
 * NV21 buffer, with an optional QR code drawn into its luma plane. scan combines the two and
 * returns the data extra of the result intent. The tests cover plain codes, upload links turned
 * into a pj id, the no-camera cancel and the low-light tip.
 */
package com.ixrivio.app.youpai.ui.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureFragmentActivityTest {

    /** The screen on a phone with (or without) a back camera. */
    private static CaptureFragmentActivity open(boolean camera) {
        // The camera list is static shadow state, so it is cleared on every open; if no camera is
        // added, the activity finds none.
        ShadowCamera.clearCameraInfo();
        if (camera) {
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        }
        return Robolectric.buildActivity(CaptureFragmentActivity.class).setup().get();
    }

    /** A 640x480 NV21 preview frame of one luma value, with a QR code of text when text is given. */
    private static byte[] frame(int luma, String text) throws Exception {
        // NV21 holds a full 640x480 luma plane followed by a half-size interleaved chroma plane:
        // 307200 + 153600 = 460800 bytes.
        byte[] f = new byte[640 * 480 * 3 / 2];
        Arrays.fill(f, (byte) luma);
        // Chroma at 128 is neutral, so the frame is grey and only luma matters to the decoder.
        Arrays.fill(f, 640 * 480, f.length, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    // The 400x400 code is offset by (640-400)/2 = 120 columns and (480-400)/2 = 40
                    // rows, which centres it; dark modules become 0 and light ones 255.
                    f[(y + 40) * 640 + x + 120] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        return f;
    }

    private static String scan(String text) throws Exception {
        CaptureFragmentActivity a = open(true);
        // A white frame (luma 255) is delivered with a null Camera argument.
        a.binding.zxingView.onPreviewFrame(frame(255, text), null);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent().getStringExtra("data");
    }

    @Test
    public void codeInFrameGoesBack() throws Exception {
        assertEquals("SF1234567890", scan("SF1234567890"));
    }

    @Test
    public void uploadUrlsBecomePjId() throws Exception {
        // Links to bjup.jsp or consult_up.jsp come back as pj plus the id, so id=123 gives pj123;
        // any other page passes through unchanged.
        assertEquals("pj123", scan("https://files.example/upload/bjup.jsp?t=rec&id=123"));
        assertEquals("pj77", scan("https://files.example/upload/consult_up.jsp?t=rec&id=77"));
        assertEquals("https://files.example/upload/other.jsp?id=5", scan("https://files.example/upload/other.jsp?id=5"));
    }

    @Test
    public void noCameraCancelsWithError() {
        CaptureFragmentActivity a = open(false);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // Without a camera the result is canceled and carries a JSON error whose text starts with
        // a space.
        assertEquals(" {\"error\":\"用户取消\"}", shadowOf(a).getResultIntent().getStringExtra("data"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void darkTipComesAndGoes() throws Exception {
        CaptureFragmentActivity a = open(true);
        ZXingView view = a.binding.zxingView;
        // Luma 10 counts as dark and adds the flash hint to the tip; a later frame at 200 removes
        // it, and neither frame closes the screen.
        view.onPreviewFrame(frame(10, null), null);
        assertTrue(view.getScanBoxView().getTipText().endsWith("\n环境过暗，请打开闪光灯"));
        view.onPreviewFrame(frame(200, null), null);
        assertFalse(view.getScanBoxView().getTipText().contains("环境过暗"));
        assertFalse(a.isFinishing());
    }
}
