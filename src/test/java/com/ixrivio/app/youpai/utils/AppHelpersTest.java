/*
 * Covers four helpers in utils: AlbumPhotoUtils' media queries, AppVersionUtils' version compare,
 * CustomToast's shared toast and DataUtils' date rules. Media is a ContentProvider over an
 * in-memory SQLite table under the media authority. row inserts into it through the resolver, and
 * every cursor the provider hands out is kept in a static list so the test can check that each was
 * closed. The album queries answer through callbacks, so the test polls with await before reading
 * them.
 */
package com.ixrivio.app.youpai.utils;

import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
import static android.provider.MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
import static com.ixrivio.app.youpai.ui.webMain.WebMainHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    // The host's media store: one files table, filtered by the query the code sends.
    public static class Media extends ContentProvider {
        /**
         * Set in onCreate; SQLiteDatabase.create(null) opens an in-memory database, so each
         * provider instance starts empty.
         */
        SQLiteDatabase db;
        /**
         * Static and shared; albumReturnsImagesAfterTime clears it before querying.
         */
        static final List<Cursor> cursors = new ArrayList<>();
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table f(_id integer primary key,_data,mime_type,width,height,duration,_size int,"
                    + "bucket_display_name,_display_name,date_modified int,bucket_id,media_type int)");
            return true;
        }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, args and order go straight to SQLite, so the filter the
            // helper builds is what actually runs.
            Cursor cursor = db.query("f", projection, selection, args, null, null, order);
            cursors.add(cursor);
            return cursor;
        }
        /**
         * Returns the uri it was given, not a row uri.
         */
        public Uri insert(Uri uri, ContentValues values) { db.insert("f", null, values); return uri; }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Inserts one file row through the resolver; the mime type follows the media type, and seconds
     * goes into date_modified.
     */
    static void row(Context context, String path, int type, long size, long seconds) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("mime_type", type == MEDIA_TYPE_IMAGE ? "image/jpeg" : "video/mp4");
        values.put("media_type", type);
        values.put("_size", size);
        values.put("date_modified", seconds);
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    // Only non-empty images modified strictly after the time (ms, against seconds in the store) come back, newest first,
    // checked; a path finds its row; each query closes its cursor.
    @Test
    public void albumReturnsImagesAfterTime() throws Exception {
        // Registers Media under the media authority used by MediaStore uris, so the helpers'
        // queries reach this table.
        Robolectric.setupContentProvider(Media.class, "media");
        Media.cursors.clear();
        Context context = RuntimeEnvironment.getApplication();
        row(context, "/sd/old.jpg", MEDIA_TYPE_IMAGE, 10, 1000);
        row(context, "/sd/edge.jpg", MEDIA_TYPE_IMAGE, 10, 2000);
        row(context, "/sd/new.jpg", MEDIA_TYPE_IMAGE, 10, 3000);
        row(context, "/sd/newer.jpg", MEDIA_TYPE_IMAGE, 10, 4000);
        row(context, "/sd/empty.jpg", MEDIA_TYPE_IMAGE, 0, 4000);
        row(context, "/sd/clip.mp4", MEDIA_TYPE_VIDEO, 10, 4000);
        List<List<LocalMedia>> got = new ArrayList<>();
        // 2_000_000 ms is 2000 s, so edge.jpg at exactly 2000 fails the strict bound. empty.jpg
        // has size 0 and clip.mp4 is a video, which leaves new.jpg and newer.jpg.
        AlbumPhotoUtils.queryMedia(context, "image", 2_000_000L, got::add);
        await(() -> !got.isEmpty());
        List<LocalMedia> media = got.get(0);
        assertEquals(2, media.size());
        assertEquals("/sd/newer.jpg", media.get(0).getPath());
        assertEquals("/sd/new.jpg", media.get(1).getPath());
        // Returned items come already checked.
        assertEquals(true, media.get(0).isChecked());
        List<LocalMedia> byPath = new ArrayList<>();
        // The path lookup also finds the video row, so it is not limited to images.
        AlbumPhotoUtils.queryMediaFromPath(context, "/sd/clip.mp4", byPath::add);
        await(() -> !byPath.isEmpty());
        assertEquals("/sd/clip.mp4", byPath.get(0).getPath());
        // Every cursor handed out during both queries must have been closed.
        for (Cursor cursor : Media.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    // Versions compare by number per segment; missing trailing segments count as zero.
    @Test
    public void compareVersionRules() {
        assertEquals("1.0.0", AppVersionUtils.getAppVersionName(RuntimeEnvironment.getApplication()));
        // 1.10 beats 1.9 because 10 > 9 when compared as numbers.
        assertEquals(1, AppVersionUtils.compareVersion("1.10", "1.9"));
        assertEquals(0, AppVersionUtils.compareVersion("1.2", "1.2.0"));
        assertEquals(-1, AppVersionUtils.compareVersion("1.2", "1.2.1"));
        assertEquals(1, AppVersionUtils.compareVersion("1.2.0.3", "1.2"));
    }

    // Two messages reuse one toast, the second text replacing the first.
    @Test
    public void toastIsReused() {
        CustomToast.getInstance().showToast("a");
        Toast first = ShadowToast.getLatestToast();
        CustomToast.getInstance().showToast("b");
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("b", ShadowToast.getTextOfLatestToast());
    }

    // Week numbering (Monday 1 … Sunday 7, reversed for Date), durations and this week's Monday-to-Sunday span.
    @Test
    public void dateRules() {
        TimeZone zone = TimeZone.getDefault();
        // Pins the default zone to GMT+8 so the date strings map to fixed instants; the finally
        // block restores it.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            long sunday = DataUtils.getStringToDate("2024-03-10 12:00:00", "yyyy-MM-dd HH:mm:ss");
            // 2024-03-10 is a Sunday and gives 7; one day later, passed as a Date, gives 6.
            assertEquals(7, DataUtils.getWeekOfDate(sunday));
            assertEquals(6, DataUtils.getWeekOfDate(new Date(sunday + DataUtils.getOneDayTimes())));
            assertEquals("星期日", DataUtils.getWeek("2024-03-10"));
            // 3,725,000 ms is 1 h 2 min 5 s; the seconds are dropped, giving 1时2分.
            assertEquals("1时2分", DataUtils.longTimeToString(3_725_000L));
            assertEquals("2024/03/10", DataUtils.getDataFromStr("yyyy/MM/dd", "2024-03-10 12:00:00"));
            // a string without the time part gives today
            assertEquals(DataUtils.getTodayData("yyyy/MM/dd"), DataUtils.getDataFromStr("yyyy/MM/dd", "2024-03-10"));
            long[] span = DataUtils.getFirstAndLastDayOfWeek(0);
            // The span runs from Monday 00:00:00 to Sunday 23:59:59, so it is seven days less one
            // second.
            assertEquals(7 * DataUtils.getOneDayTimes() - 1000, span[1] - span[0]);
            assertEquals("1 00:00:00", DataUtils.longTimeToString("u HH:mm:ss", span[0]));
            // Formatting each weekday with u gives 1 through 7, so the list starts on Monday.
            assertEquals("1234567", String.join("", DataUtils.getWeekFormatDate("u")));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
