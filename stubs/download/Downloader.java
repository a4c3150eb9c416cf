// Stands for the download half of XUpdate's IUpdateHttpService (named download.Downloader in this tree): saves a
// url's file as path/fileName, telling the listener start, progress, the file or the error.
package download;

import java.io.File;

public interface Downloader {
    void download(String url, String path, String fileName, DownloadListener callback);

    interface DownloadListener {
        void onStart();

        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable e);
    }
}
