/*
 * greenDAO wiring for the upload database. The constructor registers UploadResBeanDao's config
 * into daoConfigMap. Each newSession builds a DaoSession that clones that config with the chosen
 * identity scope. DevOpenHelper opens the file at SCHEMA_VERSION and creates the table in
 * onCreate.
 */
package com.ixrivio.app.youpai.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry of the upload database: schema version 1 with the UPLOAD_RES_BEAN table.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering here is what puts UploadResBeanDao's config into daoConfigMap, which
        // DaoSession looks up by class; without it that lookup finds nothing.
        registerDaoClass(UploadResBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same key hands back the same entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open of the database file.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false: a plain CREATE TABLE without IF NOT EXISTS, which is enough because onCreate
            // runs only for a newly created database file.
            UploadResBeanDao.createTable(db, false);
        }
    }
}
