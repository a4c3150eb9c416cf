/*
 * Camera view on the legacy android.hardware.Camera API. It shows a live preview, takes a JPEG
 * photo on a tap and records an MP4 on a long press or a tap, depending on features. It then swaps
 * the camera controls for a cancel/confirm pair over the result. The host must drive
 * onResume/onPause to open and release the camera, and must set the listeners before they fire.
 * The pending result is kept in file and type until confirm hands it to operateListener or cancel
 * deletes it.
 */
package com.ixrivio.app.youpai.widget.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.ixrivio.app.youpai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.luck.picture.lib.config.SelectMimeType.TYPE_IMAGE;
import static com.luck.picture.lib.config.SelectMimeType.TYPE_VIDEO;

/*
相机布局：预览，拍照（257）、录像（258）或两者（259），结果确认后交给监听
 */
public class CameraLayout extends RelativeLayout implements SurfaceHolder.Callback, Camera.PictureCallback,
        TypeListener, ReturnListener {

    /** 拍照/录像结果 */
    public interface OperateListener {
        /** type is SelectMimeType.TYPE_IMAGE or TYPE_VIDEO; uri is the file under the save strategy's authority. */
        void onMediaTaken(Uri uri, String path, int type);
    }

    /** 相机打不开或录像失败 */
    public interface ErrorListener {
        void onError();
    }

    /**
     * 257 means photo only, 258 video only and 259 both. capture() and the long-press handler read
     * it on every touch, so setFeatures takes effect at once.
     */
    public int features = 259;
    /**
     * By default files go to a camera folder under the app's own Pictures directory and get plain
     * file Uris, since authority is null.
     */
    public SaveStrategy saveStrategy = new SaveStrategy(false, null, "camera");
    public OperateListener operateListener;
    public ReturnListener leftListener;
    public ErrorListener errorListener;
    /**
     * Null whenever no camera is open: onResume sets it, onPause clears it, and the methods that
     * use it check it first.
     */
    public Camera camera;
    public MediaRecorder recorder;
    public int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * The sensor's mounting angle in degrees, reused for the preview turn, the JPEG rotation and
     * the video orientation hint.
     */
    public int orientation;
    /**
     * surfaceReady follows the preview surface's life. recording runs from a successful recorder
     * start until stopRecord. holding marks a recording begun by a long press, so lifting the
     * finger ends it.
     */
    public boolean surfaceReady, recording, holding;
    /** The photo or video waiting to be confirmed, and its type. */
    public File file;
    public int type;
    public final SurfaceView preview;
    public final ImageView photoView;
    public final VideoView videoView;
    public final TextView tipView;
    public final View captureView, rightView;
    private final View[] cameraViews, resultViews;

    public CameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_camera, this);
        preview = findViewById(R.id.camera_preview);
        preview.getHolder().addCallback(this);
        photoView = findViewById(R.id.camera_photo);
        videoView = findViewById(R.id.camera_video);
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this, this instanceof CustomCameraLayout ? 1 : 0));
        tipView = findViewById(R.id.camera_tip);
        captureView = findViewById(R.id.camera_capture);
        captureView.setOnClickListener(v -> capture());
        // holding the button records (where recording is a feature) until it is let go
        captureView.setOnLongClickListener(v -> {
            if (features != 257 && !recording) {
                holding = true;
                startRecord();
            }
            return true;
        });
        // Returning false keeps the view's own touch handling, which is what still detects the tap
        // and the long press.
        captureView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && holding) {
                holding = false;
                stopRecord();
            }
            return false;
        });
        ViewGroup back = findViewById(R.id.camera_return);
        // 30 dp turned into pixels with the screen density, e.g. 90 px at a density of 3.
        back.addView(new ReturnButton(context, (int) (30 * getResources().getDisplayMetrics().density)));
        back.setOnClickListener(v -> onReturn());
        rightView = findViewById(R.id.camera_right);
        View switchView = findViewById(R.id.camera_switch), flashView = findViewById(R.id.camera_flash);
        // Type 0 goes to the switch view and 1 to the flash view. clickListener is protected so a
        // subclass can supply its own listener for both.
        switchView.setOnClickListener(clickListener(0));
        flashView.setOnClickListener(clickListener(1));
        View cancel = findViewById(R.id.camera_cancel), confirm = findViewById(R.id.camera_confirm);
        cancel.setOnClickListener(v -> cancel());
        confirm.setOnClickListener(v -> confirm());
        cameraViews = new View[]{preview, tipView, captureView, back, rightView, switchView, flashView};
        resultViews = new View[]{cancel, confirm};
    }

    protected View.OnClickListener clickListener(int type) {
        return new CameraClickListener(this, type);
    }

    public void setSavePath(SaveStrategy saveStrategy) {
        this.saveStrategy = saveStrategy;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setOperateCameraListener(OperateListener listener) {
        operateListener = listener;
    }

    public void setLeftClickListener(ReturnListener listener) {
        leftListener = listener;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /** Switches between the back and the front camera, where there are both. */
    public static void onSwitchClicked(CameraLayout layout, View view) {
        if (Camera.getNumberOfCameras() > 1) {
            // Facing is 0 for back and 1 for front, so 1 - facing flips it. The pause/resume pair
            // then releases the open camera and opens the other one.
            layout.facing = 1 - layout.facing;
            layout.onPause();
            layout.onResume();
        }
    }

    /** Turns the torch on or off; the view is selected while it is on. */
    public static void onFlashClicked(CameraLayout layout, View view) {
        view.setSelected(!view.isSelected());
        // Without an open camera, or with no supported flash modes, only the view's selected state
        // changes.
        Camera.Parameters params = layout.camera == null ? null : layout.camera.getParameters();
        if (params != null && params.getSupportedFlashModes() != null) {
            params.setFlashMode(view.isSelected() ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            layout.camera.setParameters(params);
        }
    }

    /** The recorded video plays again until it is confirmed or cancelled. */
    public static void onPlaybackCompletion(CameraLayout layout, MediaPlayer player) {
        layout.videoView.start();
    }

    /** Opens the camera facing the chosen way; without one the error listener hears of it. */
    public void onResume() {
        // An open camera is kept as it is, so changing facing needs onPause to run first.
        if (camera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop stops at the first camera whose facing matches, and info then holds that
        // camera's data for the orientation below.
        for (int i = 0; camera == null && i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            try {
                if (info.facing == facing) {
                    camera = Camera.open(i);
                }
            } catch (RuntimeException e) {
                // Camera.open throws when the camera can't be opened, e.g. when it is in use
                // elsewhere. The search then ends with camera still null.
                break;
            }
        }
        if (camera == null) {
            // errorListener must be set before onResume, as it is called with no null check.
            errorListener.onError();
            return;
        }
        // a portrait screen: the sensor's mounting angle turns preview, photo and video upright
        orientation = info.orientation;
        // The front preview is mirrored, so its angle is counted the other way: a mounting angle
        // of 270 gives (360 - 270) % 360 = 90, while a back camera at 90 uses 90.
        camera.setDisplayOrientation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (360 - orientation) % 360 : orientation);
        Camera.Parameters params = camera.getParameters();
        params.setRotation(orientation);
        camera.setParameters(params);
        // The preview starts here only if the surface already exists; otherwise surfaceCreated
        // starts it.
        startPreview();
    }

    /** A recording under way is ended and kept; the camera is released. */
    public void onPause() {
        if (recording) {
            stopRecord();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    private void startPreview() {
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewDisplay(preview.getHolder());
                camera.startPreview();
            } catch (IOException e) {
                errorListener.onError();
            }
        }
    }

    private void capture() {
        // A tap ends a recording under way, starts one in video-only mode, or else takes a photo
        // that arrives in onPictureTaken.
        if (recording) {
            stopRecord();
        } else if (features == 258) {
            startRecord();
        } else if (camera != null) {
            camera.takePicture(null, null, this);
        }
    }

    /** The JPEG the camera took: saved, then shown for confirming. */
    @Override
    public void onPictureTaken(byte[] data, Camera c) {
        // The file is kept in the field so cancel can delete it and confirm can pass it on. If
        // writing fails, the result view is never shown.
        file = saveStrategy.newFile(getContext(), ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            errorListener.onError();
            return;
        }
        type = TYPE_IMAGE;
        Glide.with(this).load(file).into(photoView);
        showResult(true);
    }

    private void startRecord() {
        if (camera == null) {
            return;
        }
        file = saveStrategy.newFile(getContext(), ".mp4");
        // Video is recorded at the preview size, e.g. 1280×720, so it matches what the camera
        // already streams.
        Camera.Size size = camera.getParameters().getPreviewSize();
        recorder = new MediaRecorder();
        try {
            // The camera must be unlocked before MediaRecorder can take it. The setters follow
            // MediaRecorder's required order: sources, output format, then encoders, size, bit
            // rate and output, then prepare and start.
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(size.width, size.height);
            // 3 << 20 is 3,145,728 bits per second.
            recorder.setVideoEncodingBitRate(3 << 20);
            recorder.setOrientationHint(orientation);
            recorder.setOutputFile(file.getPath());
            recorder.setPreviewDisplay(preview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            recording = true;
            captureView.setSelected(true);
        } catch (IOException | RuntimeException e) {
            recorder.release();
            errorListener.onError();
        }
    }

    /** Ends the recording and plays it for confirming; one too short to hold a frame is dropped. */
    private void stopRecord() {
        // The flags are cleared first so the touch handler and capture() route no further stop to
        // this recorder.
        recording = holding = false;
        captureView.setSelected(false);
        try {
            // stop() throws a RuntimeException when no valid data was recorded. The catch then
            // deletes the file and skips showResult, leaving the camera controls up.
            recorder.stop();
            type = TYPE_VIDEO;
            videoView.setVideoPath(file.getPath());
            videoView.start();
            showResult(true);
        } catch (RuntimeException e) {
            file.delete();
        }
        recorder.release();
    }

    /**
     * true hides the camera controls and shows cancel/confirm plus the view matching type. false
     * does the reverse and hides both result views.
     */
    private void showResult(boolean result) {
        for (View view : cameraViews) {
            view.setVisibility(result ? GONE : VISIBLE);
        }
        for (View view : resultViews) {
            view.setVisibility(result ? VISIBLE : GONE);
        }
        photoView.setVisibility(result && type == TYPE_IMAGE ? VISIBLE : GONE);
        videoView.setVisibility(result && type == TYPE_VIDEO ? VISIBLE : GONE);
    }

    /** The photo or video is thrown away and the camera shows again. */
    @Override
    public void cancel() {
        videoView.stopPlayback();
        file.delete();
        showResult(false);
    }

    @Override
    public void confirm() {
        videoView.stopPlayback();
        // The listener gets the save strategy's Uri for the file (a content Uri under its
        // authority, or a file Uri), its path and its type. The layout itself stays on the result.
        operateListener.onMediaTaken(saveStrategy.uri(getContext(), file), file.getPath(), type);
    }

    @Override
    public void onReturn() {
        leftListener.onReturn();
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
        // While recording, the camera is held by the MediaRecorder, so its preview is left
        // running.
        if (camera != null && !recording) {
            camera.stopPreview();
        }
    }
}
