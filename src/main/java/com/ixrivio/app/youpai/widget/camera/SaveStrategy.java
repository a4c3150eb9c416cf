package com.ixrivio.app.youpai.widget.camera;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/*
保存策略：公共或应用自己的图片目录下的文件夹，及给出 Uri 的 FileProvider
 */
public class SaveStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public SaveStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }

    /** A new file, named by the time, in the public Pictures folder or the app's own. */
    public File newFile(Context context, String suffix) {
        File dir = new File(isPublic ? new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES)
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), directory);
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + suffix);
    }

    /** The file's content Uri under the authority, or its file Uri without one. */
    public Uri uri(Context context, File file) {
        return authority == null ? Uri.fromFile(file) : FileProvider.getUriForFile(context, authority, file);
    }
}
