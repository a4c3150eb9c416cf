/*
 * Download listener tied to one service and one entity. Only a finished download is acted on: it
 * logs, then hands the entity and the downloaded file to service.onFileReady.
 */
package app.upload;

import android.util.Log;

import com.ixrivio.app.youpai.entity.DownLoadEntity;
import com.ixrivio.app.youpai.service.DownLoadService;

import java.io.File;

import download.Downloader.DownloadListener;

public class DownloadCallback implements DownloadListener {
    public final DownLoadService service;
    public final DownLoadEntity entity;

    public DownloadCallback(DownLoadService service, DownLoadEntity entity) {
        this.service = service;
        this.entity = entity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress, long total) {

    }

    @Override
    public void onSuccess(File file) {
        Log.e("DownLoadService", "onResponse: 下载成功");
        // The entity stored at construction is paired with the file, so each callback instance
        // serves a single download.
        service.onFileReady(entity, file);
    }

    @Override
    public void onError(Throwable e) {

    }
}
