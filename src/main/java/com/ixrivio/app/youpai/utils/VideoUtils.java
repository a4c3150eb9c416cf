package com.ixrivio.app.youpai.utils;

import android.net.Uri;

/**
 * Tells video urls from image urls by the extension of the url's path (query and fragment ignored).
 */
public class VideoUtils {
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mov", ".avi", ".mkv", ".flv", ".wmv",
            ".webm", ".m4v", ".m3u8", ".ts"};

    public static boolean isVideoSource(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        path = path.toLowerCase();
        for (String extension : VIDEO_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
