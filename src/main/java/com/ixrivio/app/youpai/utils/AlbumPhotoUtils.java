/*
 * Queries the device's MediaStore on an I/O thread and returns LocalMedia objects for the picker
 * library. queryMedia collects image or video rows modified after a given time, and
 * queryMediaFromPath looks up the row whose stored path equals a given path. Both use the same
 * content URI and projection, and both build each result with LocalMedia.generateLocalMedia from
 * the row's file path and mark it checked. Each closes its cursor in a finally block and passes
 * the result to a listener through the task's onSuccess; a null listener means the result is
 * dropped.
 */
package com.ixrivio.app.youpai.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.SdkVersionUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumPhotoUtils {
    private static final String TAG = "AlbumPhotoUtils";
    /**
     * The external Files table lists images, videos and other files together, so each query must
     * filter on MEDIA_TYPE or on the path to get only the wanted rows.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * Raw column name used both in the projection and when looking up the column index in each
     * row.
     */
    private static final String COLUMN_BUCKET_ID = "bucket_id";

    // 基础查询信息
    private static final String[] PROJECTION_PAGE = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_MODIFIED,
            COLUMN_BUCKET_ID};

    /**
     * Runs the query off the calling thread and reports the list to mQueryMediaListener. queryType
     * "image" selects images, and any other value, including null, selects videos. time is in
     * milliseconds and only rows modified strictly after it are kept, so passing 0 returns every
     * non-empty media file of that type.
     */
    public static void queryMedia(final Context mContext, final String queryType, final long time, final QueryMediaListener mQueryMediaListener){

        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<LocalMedia>>() {

            @Override
            public List<LocalMedia> doInBackground() {
                List<LocalMedia> mAllMedia = new ArrayList<>();
                ContentResolver mContentResolver = mContext.getContentResolver();


                // MEDIA_TYPE is an integer column, so the constant is turned into a string to be
                // bound as the single selection argument.
                String fileType = String.valueOf("image".equals(queryType) ?
                        MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);

                // 指定查询条件
                String QUERY_CONDITION = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
                // 查询条件参数
                String[] QUERY_CONDITION_VALUE = {fileType};
                // 指定排序方式：时间从新到旧
                String sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

                // The cursor can be null when the provider cannot be reached; that case and an
                // empty result both fall through to return an empty list.
                Cursor data = mContentResolver.query(QUERY_URI, PROJECTION_PAGE, QUERY_CONDITION, QUERY_CONDITION_VALUE,
                        sortOrder);

                try {
                    if (data != null && data.moveToFirst()) {
                        int columnId = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);

                        int columnData = data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

                        int columnMimeType = data.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE);
                        int columnWidth = data.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH);
                        int columnHeight = data.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT);
                        int columnDuration = data.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION);
                        int columnSize = data.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                        int columnBucketName = data.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);

                        int columnDisplayName = data.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                        // Unlike the other columns, this one uses getColumnIndex, which returns -1
                        // instead of throwing when the column is missing.
                        int columnDateModified = data.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);

                        int columnBucketId = data.getColumnIndexOrThrow(COLUMN_BUCKET_ID);

                        do {
                            // MediaStore stores DATE_MODIFIED in seconds while time is in
                            // milliseconds, so the value is scaled first; a stored 1,700,000,000
                            // becomes 1,700,000,000,000 before the comparison.
                            long dateModifiedLong = data.getLong(columnDateModified) * 1000;
                            // Rows are sorted newest first, so kept rows come before skipped ones,
                            // yet the loop still walks the whole cursor.
                            if(dateModifiedLong > time){
                                long id = data.getLong(columnId);
                                String uri = data.getString(columnId);
                                String mime = data.getString(columnMimeType);
                                // A null or empty MIME type falls back to the JPEG type from
                                // PictureMimeType.
                                String mimeType = TextUtils.isEmpty(mime) ? PictureMimeType.ofJPEG() : mime;
                                String path = data.getString(columnData);
                                if (SdkVersionUtils.isO()) {
                                    MediaUtils.getRealPathUri(id, mimeType);
                                }
                                if (mimeType.endsWith("image/*")) {
                                    mimeType = MediaUtils.getMimeTypeFromMediaUrl(path);
                                }
                                int width = data.getInt(columnWidth);
                                int height = data.getInt(columnHeight);
                                long duration = data.getLong(columnDuration);
                                long size = data.getLong(columnSize);
                                String folderName = data.getString(columnBucketName);
                                String fileName = data.getString(columnDisplayName);
                                long bucketIdValue = data.getLong(columnBucketId);

                                // Only the path and Context feed the LocalMedia, and
                                // setChecked(true) marks it as already selected.
                                LocalMedia localMedia = LocalMedia.generateLocalMedia(mContext, path);
                                localMedia.setChecked(true);

                                mAllMedia.add(localMedia);
                            }

                        } while (data.moveToNext());
                    }
                } finally {
                    // Closing in finally releases the cursor even when a column lookup throws.
                    if (data != null) {
                        data.close();
                    }
                }

                return mAllMedia;
            }

            @Override
            public void onSuccess(List<LocalMedia> result) {
                if(mQueryMediaListener != null){
                    mQueryMediaListener.onQueryMedia(result);
                }
            }
        });
    }

    /**
     * Callback for queryMedia; it receives the collected list, which is empty when nothing
     * matched.
     */
    public interface QueryMediaListener{
        void onQueryMedia(List<LocalMedia> mLocalMedias);
    }

    /**
     * Looks up the media row whose DATA column equals resPath exactly and reports it through
     * mQueryMediaCallBack. It reports null when no row matches or the cursor is null.
     */
    public static void queryMediaFromPath(final Context mContext, final String resPath, final QueryMediaCallBack mQueryMediaCallBack){

        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<LocalMedia>() {
            @Override
            public LocalMedia doInBackground() {
                LocalMedia resLocalMedia = null;
                ContentResolver mContentResolver = mContext.getContentResolver();

                String sortOrder = MediaStore.MediaColumns.DATE_MODIFIED + " desc";
                // The path is bound as a selection argument rather than concatenated into the SQL,
                // so quotes or other special characters in it need no escaping.
                Cursor data = mContentResolver.query(QUERY_URI, PROJECTION_PAGE, "_data=?", new String[]{resPath},
                        sortOrder);


                try {
                    // Only the first row is read; if several rows share the path, the descending
                    // date sort makes it the most recently modified one.
                    if (data != null && data.moveToFirst()) {
                        int columnId = data.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);

                        int columnData = data.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

                        int columnMimeType = data.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE);
                        int columnWidth = data.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH);
                        int columnHeight = data.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT);
                        int columnDuration = data.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION);
                        int columnSize = data.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
                        int columnBucketName = data.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);

                        int columnDisplayName = data.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                        int columnDateModified = data.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);

                        int columnBucketId = data.getColumnIndexOrThrow(COLUMN_BUCKET_ID);

                        long id = data.getLong(columnId);
                        String path = data.getString(columnData);
                        String mime = data.getString(columnMimeType);
                        String mimeType = TextUtils.isEmpty(mime) ? PictureMimeType.ofJPEG() : mime;

                        if (SdkVersionUtils.isO()) {
                            MediaUtils.getRealPathUri(id, mimeType);
                        }

                        if (mimeType.endsWith("image/*")) {
                            mimeType = MediaUtils.getMimeTypeFromMediaUrl(path);
                        }
                        int width = data.getInt(columnWidth);
                        int height = data.getInt(columnHeight);
                        long duration = data.getLong(columnDuration);
                        long size = data.getLong(columnSize);
                        String folderName = data.getString(columnBucketName);
                        String fileName = data.getString(columnDisplayName);
                        long bucketIdValue = data.getLong(columnBucketId);

                        LocalMedia localMedia = LocalMedia.generateLocalMedia(mContext, path);
                        localMedia.setChecked(true);

                        resLocalMedia = localMedia;

                    }
                } finally {
                    if (data != null) {
                        data.close();
                    }
                }

                return resLocalMedia;

            }

            @Override
            public void onSuccess(LocalMedia result) {
                if(mQueryMediaCallBack != null){
                    mQueryMediaCallBack.onMediaCallBack(result);
                }

            }
        });

    }

    /**
     * Callback for queryMediaFromPath; it receives null when no row matched the path.
     */
    public interface QueryMediaCallBack{
        void onMediaCallBack(LocalMedia resLocalMedia);
    }

    /**
     * 所有图片
     */
    public static String getAllAlbumName(Context context) {

        // Returns a fixed label; the context argument is not read.
        return "所有图片";
    }
}
