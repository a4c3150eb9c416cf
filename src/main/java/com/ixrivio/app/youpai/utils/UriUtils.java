package com.ixrivio.app.youpai.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class UriUtils {

    /**
     * The file a Uri stands for: a file Uri's path, a media Uri's data column, or else (a FileProvider Uri)
     * the file its opened descriptor points at. Null when none is found.
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                return cursor.getString(cursor.getColumnIndex("_data"));
            }
        }
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return new File("/proc/self/fd/" + fd.getFd()).getCanonicalPath();
        } catch (Exception e) {
            return null;
        }
    }
}
