package shootbinding;

import android.view.View;

/**
 * Binding of activity_shoot and activity_shoot_media, whose root is the camera layout itself.
 */
public final class ActivityShootBinding {
    public final View root;
    public final View cameraLayout;

    /** layout: the merged binding's number for the layout it was made for. */
    public ActivityShootBinding(View root, View cameraLayout, int layout) {
        this.root = root;
        this.cameraLayout = cameraLayout;
    }
}
