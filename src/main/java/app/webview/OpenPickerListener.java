/*
 * Reacts to the chooser popup's selected action. Only the exact string "camera" starts
 * ShootMediaActivity for a result with type extra 257; every other value, null included, opens the
 * album picker.
 */
package app.webview;

import android.content.Intent;

import com.ixrivio.app.youpai.popup.ChooseCameraOrPhotoPopup;
import com.ixrivio.app.youpai.ui.shoot.ShootMediaActivity;
import com.ixrivio.app.youpai.ui.web.WebActivity;

/**
 * The chooser's answer: the camera for a photo (result 1), else the album picker (result 188).
 */
public final class OpenPickerListener implements ChooseCameraOrPhotoPopup.OptionSelectListener {
    public final WebActivity activity;

    public OpenPickerListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(String action) {
        // Calling equals on the literal keeps a null action from throwing.
        if ("camera".equals(action)) {
            Intent intent = new Intent(activity, ShootMediaActivity.class);
            intent.putExtra("type", 257);
            activity.startActivityForResult(intent, 1);
        } else {
            WebActivity.openImagePicker(activity);
        }
    }
}
