/*
 * Progress callback for one upload. Each report sets the bean's statue to the in-progress text,
 * stores the percentage and posts an UpdateUploadEvent with the index and the whole list.
 */
package app.upload;

import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.ixrivio.app.youpai.db.bean.UploadResBean;
import com.ixrivio.app.youpai.event.UpdateUploadEvent;
import com.ixrivio.app.youpai.service.UploadVideoService;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class UploadProgressListener implements OSSProgressCallback {
    public final int index;
    public final List list;
    public final UploadResBean bean;

    public UploadProgressListener(UploadVideoService service, UploadResBean uploadResBean, int currentIndex, List uploadResBeen) {
        bean = uploadResBean;
        index = currentIndex;
        list = uploadResBeen;
    }

    @Override
    public void onProgress(Object request, long currentSize, long totalSize) {
        bean.setStatue("上传中");
        // The percentage uses integer math on longs: 50 of 200 bytes gives 100 * 50 / 200 = 25.
        // Multiplying first keeps the fraction from truncating to 0.
        Log.e("第" + index + "上传资源进度==", (int) (100 * currentSize / totalSize) + "");
        bean.setUploadProgress((int) (100 * currentSize / totalSize));
        EventBus.getDefault().post(new UpdateUploadEvent(index, list));
    }
}
