/*
 * Per-session holder of the upload table's DAO. DaoMaster.newSession builds it, and callers reach
 * the table through getUploadResBeanDao.
 */
package com.ixrivio.app.youpai.db;

import com.ixrivio.app.youpai.db.bean.UploadResBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final UploadResBeanDao uploadResBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The shared config is cloned so each session gets its own identity scope; initialising
        // the original would make sessions share cached entities.
        DaoConfig config = daoConfigMap.get(UploadResBeanDao.class).clone();
        config.initIdentityScope(type);
        uploadResBeanDao = new UploadResBeanDao(config, this);
        // Registered so the session's generic by-class entity methods find this DAO for
        // UploadResBean.
        registerDao(UploadResBean.class, uploadResBeanDao);
    }

    public UploadResBeanDao getUploadResBeanDao() {
        return uploadResBeanDao;
    }
}
