package shootbinding;

import com.ixrivio.app.youpai.widget.camera.CameraLayout;

/**
 * Binding of activity_shoot and activity_shoot_media, whose root is the camera layout itself.
 */
public final class ActivityShootBinding {
    public final CameraLayout root;
    public final CameraLayout cameraLayout;

    /** layout: the merged binding's number for the layout it was made for. */
    public ActivityShootBinding(CameraLayout root, CameraLayout cameraLayout, int layout) {
        this.root = root;
        this.cameraLayout = cameraLayout;
    }
}
