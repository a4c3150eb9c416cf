package capture;

import android.app.Activity;
import android.content.Intent;

import com.ixrivio.app.youpai.ui.shoot.ShootMediaActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;

/**
 * Reads the photo or video at path into a LocalMedia (type: SelectMimeType) off the UI thread and hands it
 * back to ShootMediaActivity's caller in "data".
 */
public class MediaPathTask extends PictureThreadUtils.SimpleTask<LocalMedia> {
    public final ShootMediaActivity activity;
    public final String path;
    public final int type;

    public MediaPathTask(ShootMediaActivity activity, String path, int type) {
        this.activity = activity;
        this.path = path;
        this.type = type;
    }

    @Override
    public LocalMedia doInBackground() {
        LocalMedia media = LocalMedia.generateLocalMedia(activity, path);
        media.setChooseModel(type);
        return media;
    }

    @Override
    public void onSuccess(LocalMedia media) {
        activity.loadingDialog.dismiss();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", media));
        activity.finish();
    }
}
