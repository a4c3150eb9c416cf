/*
 * One listener serves both switches on the upload page and tells them apart by view id.
 */
package upload;

import android.widget.CompoundButton;

import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.ui.uploadvideo.UploadVideoActivity;
import com.ixrivio.app.youpai.utils.SharedPreferencesUtil;

/**
 * 保存上传页的开关：删除原文件（isDeleteOriginal）或屏蔽声音（isShieldAudio）。
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final UploadVideoActivity activity;

    public CheckedChangeListener(UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any button other than cb_delete counts as the audio switch. Checking cb_delete stores
        // isDeleteOriginal=true; checking any other button stores isShieldAudio=true.
        SharedPreferencesUtil.putData(buttonView.getId() == R.id.cb_delete ? "isDeleteOriginal" : "isShieldAudio", isChecked);
    }
}
