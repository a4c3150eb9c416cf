/*
 * One object serves as the camera's operate, return and error listener. A taken photo or video
 * goes to ShootMediaActivity.handleMediaPath with its path and type, and the uri is not used. Both
 * back and a camera error finish the activity; an error shows a short toast first.
 */
package capture;

import android.net.Uri;
import android.widget.Toast;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.ui.shoot.ShootMediaActivity;
import com.ixrivio.app.youpai.widget.camera.CameraLayout;
import com.ixrivio.app.youpai.widget.camera.ReturnListener;

/**
 * ShootMediaActivity's camera: the photo or video goes back as a LocalMedia, back and a camera error close it.
 */
public class ShootMediaCameraListener implements CameraLayout.OperateListener, ReturnListener, CameraLayout.ErrorListener {
    public final ShootMediaActivity activity;

    public ShootMediaCameraListener(ShootMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaTaken(Uri uri, String path, int type) {
        ShootMediaActivity.handleMediaPath(activity, path, type);
    }

    @Override
    public void onReturn() {
        activity.finish();
    }

    @Override
    public void onError() {
        Toast.makeText(activity, R.string.camera_error, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
