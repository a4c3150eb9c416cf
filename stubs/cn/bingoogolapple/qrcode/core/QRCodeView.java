// Stand-in for BGA QRCode's cn.bingoogolapple.qrcode.core.QRCodeView: the back camera's preview with a scan box;
// while spotting, every preview frame is checked for ambient brightness and handed to processData for a code.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.io.IOException;

public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    /** Mean luma below this is a dark scene. */
    private static final int DARK_LUMA = 60;

    protected Camera camera;
    protected Camera.Size previewSize;
    protected Delegate delegate;
    protected final SurfaceView surfaceView;
    protected final ScanBoxView scanBoxView;
    protected boolean spotting, surfaceReady, dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(GONE);
        addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scanBoxView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /** Opens the back camera; without one (or when it cannot be opened) the delegate hears of the error. */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; camera == null && i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            try {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera = Camera.open(i);
                }
            } catch (RuntimeException e) {
                break;
            }
        }
        if (camera == null) {
            delegate.onScanQRCodeOpenCameraError();
            return;
        }
        camera.setDisplayOrientation(info.orientation);
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        startPreview();
    }

    public void startSpotAndShowRect() {
        spotting = true;
        scanBoxView.setVisibility(VISIBLE);
    }

    public void stopCamera() {
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void startPreview() {
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
            } catch (IOException e) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** A preview frame (NV21, preview size) from the camera. */
    @Override
    public void onPreviewFrame(byte[] data, Camera c) {
        if (!spotting) {
            return;
        }
        int width = previewSize.width, height = previewSize.height, pixels = width * height;
        long sum = 0;
        for (int i = 0; i < pixels; i += 16) {
            sum += data[i] & 0xff;
        }
        boolean isDark = sum * 16 / pixels < DARK_LUMA;
        if (isDark != dark) {
            dark = isDark;
            delegate.onCameraAmbientBrightnessChanged(isDark);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // the sensor lies across a portrait screen: turn the luma plane upright so bar codes read across
            byte[] upright = new byte[pixels];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    upright[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = upright;
            width = height;
            height = previewSize.width;
        }
        // Decoding runs here on the preview callback itself, unlike the library, which hands each
        // frame to a background task and reports the result afterwards.
        String result = processData(data, width, height);
        if (result != null) {
            spotting = false;
            delegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the code in the luma plane, or null. */
    protected abstract String processData(byte[] data, int width, int height);
}
