/*
 * Assorted static helpers: date-window checks over formatted strings and a once-per-day flag kept
 * through SharedPreferencesUtil. Also installed-app checks by package name, file deletion with a
 * media-store rescan, error logging and keep-screen-on.
 */
package com.ixrivio.app.youpai.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Whether now lies in the window from start to end, all as "yyyy-MM-dd HH:mm:ss".
     */
    public static boolean downImage(String start, String end, String now) {
        return inWindow(start, end, now, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Whether today ("yyyy-MM-dd") lies in the days from start to end.
     */
    public static boolean currentTimeJudge(String start, String end, String today) {
        return inWindow(start, end, today, "yyyy-MM-dd");
    }

    private static boolean inWindow(String start, String end, String now, String pattern) {
        // A new format per call; SimpleDateFormat is lenient by default, so an out-of-range field
        // such as month 13 rolls over instead of failing.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Date time = format.parse(now);
            // The window is closed at both ends: now equal to start or to end gives true.
            return !time.before(format.parse(start)) && !time.after(format.parse(end));
        } catch (ParseException e) {
            // Any of the three strings failing to parse gives false rather than an error; parse
            // reads from the start and ignores trailing text.
            return false;
        }
    }

    /**
     * True at the first call of a day; the day is stored.
     */
    public static boolean isTodayFirstOpenApp() {
        String today = DataUtils.getTodayData("yyyy-MM-dd");
        // Compared before the stored day is overwritten, so a second call on the same day returns
        // false.
        boolean first = !today.equals(SharedPreferencesUtil.getData("openDay", ""));
        SharedPreferencesUtil.putData("openDay", today);
        return first;
    }

    public static String getFileName(String url) {
        // Text after the last slash. With no slash, lastIndexOf gives -1 and the whole url comes
        // back; a url ending in a slash gives an empty name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isUniopayInstalled(Context context) {
        return isInstalled(context, "com.unionpay");
    }

    public static boolean isHxCoinInstalled(Context context) {
        return isInstalled(context, "com.hxgqw.app");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // A missing package makes getPackageInfo throw, and every exception is read as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes a local file; with refreshAlbum the media store is told it is gone.
     */
    public static void deleteRes(Context context, String path, boolean refreshAlbum) {
        File file = new File(path);
        // The scan runs only when the file existed, the delete succeeded and refreshAlbum is set.
        if (file.exists() && file.delete() && refreshAlbum) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    public static void handleException(Context context, Exception e) {
        // Logged with the package name as tag and the full stack trace.
        Log.e(context.getPackageName(), e.getMessage(), e);
    }

    public static void keepScreenLongLight(Activity activity, boolean keep) {
        if (keep) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
