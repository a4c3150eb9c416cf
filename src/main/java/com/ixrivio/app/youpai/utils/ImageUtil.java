package com.ixrivio.app.youpai.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Measures an image file against the screen: long (over 3 times taller than wide), wide (over 3 times wider than
 * tall) or small (within the screen both ways), and the zoom scales the viewer uses for each.
 */
public class ImageUtil {

    private static int[] size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    private static DisplayMetrics screen(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isLongImage(Context context, String path) {
        int[] size = size(path);
        return size[1] > size[0] * 3;
    }

    public static boolean isWideImage(Context context, String path) {
        int[] size = size(path);
        return size[0] > size[1] * 3;
    }

    public static boolean isSmallImage(Context context, String path) {
        int[] size = size(path);
        DisplayMetrics screen = screen(context);
        return size[0] < screen.widthPixels && size[1] < screen.heightPixels;
    }

    /** A long image opens filling the screen's width. */
    public static float getLongImageMinScale(Context context, String path) {
        return screen(context).widthPixels / (float) size(path)[0];
    }

    public static float getLongImageMaxScale(Context context, String path) {
        return getLongImageMinScale(context, path) * 2;
    }

    /** A double tap makes a wide image fill the screen's height. */
    public static float getWideImageDoubleScale(Context context, String path) {
        return screen(context).heightPixels / (float) size(path)[1];
    }

    /** A small image opens enlarged to fit the screen. */
    public static float getSmallImageMinScale(Context context, String path) {
        int[] size = size(path);
        DisplayMetrics screen = screen(context);
        return Math.min(screen.widthPixels / (float) size[0], screen.heightPixels / (float) size[1]);
    }

    public static float getSmallImageMaxScale(Context context, String path) {
        return getSmallImageMinScale(context, path) * 2;
    }
}
