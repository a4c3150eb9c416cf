package capture;

import android.net.Uri;
import android.widget.Toast;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.ui.shoot.ShootActivity;
import com.ixrivio.app.youpai.widget.camera.CameraLayout;
import com.ixrivio.app.youpai.widget.camera.ReturnListener;

/**
 * ShootActivity's camera: the saved photo or video goes back as a path, back and a camera error close it.
 */
public class ShootCameraListener implements CameraLayout.OperateListener, ReturnListener, CameraLayout.ErrorListener {
    public final ShootActivity activity;

    public ShootCameraListener(ShootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaTaken(Uri uri, String path, int type) {
        ShootActivity.handleSelectedUri(activity, uri);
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
