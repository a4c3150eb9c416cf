/*
 * Stores and loads UploadResBean objects as rows of the UPLOAD_RES_BEAN SQLite table through
 * greenDAO's AbstractDao, with the nullable Long id as the key. createTable and dropTable manage
 * the schema. The two bindValues overloads copy entity fields into statement parameters 1 to 14
 * for writes, and the two readEntity overloads rebuild an entity from cursor columns offset+0 to
 * offset+13 for reads. Columns are matched only by position, so the order in Properties, in the
 * CREATE TABLE text, in the bind indices and in the cursor offsets must stay the same. After an
 * insert, updateKeyAfterInsert writes the generated row id back into the entity, so later updates
 * and deletes can find the row.
 */
package com.ixrivio.app.youpai.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixrivio.app.youpai.db.bean.UploadResBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The type arguments fix the entity class and its key type, Long, which is held in the _id column.
 */
public class UploadResBeanDao extends AbstractDao<UploadResBean, Long> {

    /**
     * createTable and dropTable spell out the same quoted table name themselves instead of using
     * this constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "UPLOAD_RES_BEAN";

    /**
     * Properties of entity UploadResBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. The
         * ordinal equals the column's position in the row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UploadUrl = new Property(1, String.class, "uploadUrl", false, "UPLOAD_URL");
        public final static Property Statue = new Property(2, String.class, "statue", false, "STATUE");
        /**
         * This is the only primitive property, so it can never be null, which matches the NOT NULL
         * column.
         */
        public final static Property UploadProgress = new Property(3, int.class, "uploadProgress", false, "UPLOAD_PROGRESS");
        public final static Property OssUrl = new Property(4, String.class, "ossUrl", false, "OSS_URL");
        public final static Property BucketName = new Property(5, String.class, "bucketName", false, "BUCKET_NAME");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILE_NAME");
        public final static Property ResPath = new Property(7, String.class, "resPath", false, "RES_PATH");
        public final static Property AccessKeyId = new Property(8, String.class, "accessKeyId", false, "ACCESS_KEY_ID");
        public final static Property AccessKeySecret = new Property(9, String.class, "accessKeySecret", false, "ACCESS_KEY_SECRET");
        public final static Property Endpoint = new Property(10, String.class, "endpoint", false, "ENDPOINT");
        public final static Property ExpressNumber = new Property(11, String.class, "expressNumber", false, "EXPRESS_NUMBER");
        public final static Property ActivationCode = new Property(12, String.class, "activationCode", false, "ACTIVATION_CODE");
        public final static Property PreviewUrl = new Property(13, String.class, "previewUrl", false, "PREVIEW_URL");
    }


    /**
     * Both constructors only hand their arguments to AbstractDao, which holds the table metadata.
     */
    public UploadResBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UploadResBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the SQL becomes CREATE TABLE IF NOT EXISTS "UPLOAD_RES_BEAN"
        // (...), so running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite assign _id when it is bound as NULL. Only UPLOAD_PROGRESS is
        // NOT NULL; all the TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_RES_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UPLOAD_URL\" TEXT," + // 1: uploadUrl
                "\"STATUE\" TEXT," + // 2: statue
                "\"UPLOAD_PROGRESS\" INTEGER NOT NULL ," + // 3: uploadProgress
                "\"OSS_URL\" TEXT," + // 4: ossUrl
                "\"BUCKET_NAME\" TEXT," + // 5: bucketName
                "\"FILE_NAME\" TEXT," + // 6: fileName
                "\"RES_PATH\" TEXT," + // 7: resPath
                "\"ACCESS_KEY_ID\" TEXT," + // 8: accessKeyId
                "\"ACCESS_KEY_SECRET\" TEXT," + // 9: accessKeySecret
                "\"ENDPOINT\" TEXT," + // 10: endpoint
                "\"EXPRESS_NUMBER\" TEXT," + // 11: expressNumber
                "\"ACTIVATION_CODE\" TEXT," + // 12: activationCode
                "\"PREVIEW_URL\" TEXT);"); // 13: previewUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is missing, execSQL fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_RES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UploadResBean entity) {
        // A null field skips its bind, so without clearing first, a reused statement would keep
        // the previous entity's value in that slot. A cleared slot is bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // If id is null, parameter 1 stays NULL, which lets SQLite generate the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(2, uploadUrl);
        }
 
        String statue = entity.getStatue();
        if (statue != null) {
            stmt.bindString(3, statue);
        }
        // This is bound unconditionally because the getter returns a primitive int.
        stmt.bindLong(4, entity.getUploadProgress());
 
        String ossUrl = entity.getOssUrl();
        if (ossUrl != null) {
            stmt.bindString(5, ossUrl);
        }
 
        String bucketName = entity.getBucketName();
        if (bucketName != null) {
            stmt.bindString(6, bucketName);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
 
        String resPath = entity.getResPath();
        if (resPath != null) {
            stmt.bindString(8, resPath);
        }
 
        String accessKeyId = entity.getAccessKeyId();
        if (accessKeyId != null) {
            stmt.bindString(9, accessKeyId);
        }
 
        String accessKeySecret = entity.getAccessKeySecret();
        if (accessKeySecret != null) {
            stmt.bindString(10, accessKeySecret);
        }
 
        String endpoint = entity.getEndpoint();
        if (endpoint != null) {
            stmt.bindString(11, endpoint);
        }
 
        String expressNumber = entity.getExpressNumber();
        if (expressNumber != null) {
            stmt.bindString(12, expressNumber);
        }
 
        String activationCode = entity.getActivationCode();
        if (activationCode != null) {
            stmt.bindString(13, activationCode);
        }
 
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(14, previewUrl);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UploadResBean entity) {
        // Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement. Any
        // change to the column list must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uploadUrl = entity.getUploadUrl();
        if (uploadUrl != null) {
            stmt.bindString(2, uploadUrl);
        }
 
        String statue = entity.getStatue();
        if (statue != null) {
            stmt.bindString(3, statue);
        }
        stmt.bindLong(4, entity.getUploadProgress());
 
        String ossUrl = entity.getOssUrl();
        if (ossUrl != null) {
            stmt.bindString(5, ossUrl);
        }
 
        String bucketName = entity.getBucketName();
        if (bucketName != null) {
            stmt.bindString(6, bucketName);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
 
        String resPath = entity.getResPath();
        if (resPath != null) {
            stmt.bindString(8, resPath);
        }
 
        String accessKeyId = entity.getAccessKeyId();
        if (accessKeyId != null) {
            stmt.bindString(9, accessKeyId);
        }
 
        String accessKeySecret = entity.getAccessKeySecret();
        if (accessKeySecret != null) {
            stmt.bindString(10, accessKeySecret);
        }
 
        String endpoint = entity.getEndpoint();
        if (endpoint != null) {
            stmt.bindString(11, endpoint);
        }
 
        String expressNumber = entity.getExpressNumber();
        if (expressNumber != null) {
            stmt.bindString(12, expressNumber);
        }
 
        String activationCode = entity.getActivationCode();
        if (activationCode != null) {
            stmt.bindString(13, activationCode);
        }
 
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(14, previewUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when this entity's columns start partway into a row. For
        // example, with offset 5 the key is read from column 5, and a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UploadResBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match the UploadResBean
        // constructor's parameter order. With offset 0, column 3 is UPLOAD_PROGRESS, which is read
        // with getInt and no null check because that column is NOT NULL.
        UploadResBean entity = new UploadResBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uploadUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // statue
            cursor.getInt(offset + 3), // uploadProgress
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ossUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bucketName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // resPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // accessKeyId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // accessKeySecret
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endpoint
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // expressNumber
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // activationCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // previewUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadResBean entity, int offset) {
        // This in-place variant overwrites every field of an existing entity, so a NULL column
        // resets the field to null rather than leaving the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUploadUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStatue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadProgress(cursor.getInt(offset + 3));
        entity.setOssUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBucketName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setResPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAccessKeyId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAccessKeySecret(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndpoint(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setExpressNumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setActivationCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPreviewUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(UploadResBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the SQLite row id returned by the insert is the _id
        // value, so storing it makes the entity match its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UploadResBean entity) {
        // A null entity yields null here rather than an exception. hasKey below, by contrast,
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadResBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows and refresh loaded entities in
        // place through the three-argument readEntity.
        return true;
    }
    
}
