/*
 * Wraps an ORMLite runtime-exception DAO for Notice rows behind a lazily created single instance.
 * It offers inserts, and deletes keyed by message id and submission address.
 */
package com.tortatix.push.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.tortatix.push.bean.Notice;

import java.sql.SQLException;

public class NoticeDao {

    private static NoticeDao instance;

    protected RuntimeExceptionDao<Notice, Long> dao;

    private NoticeDao(NoticeDBHelper dbHelper) {
        dao = dbHelper.getRuntimeExceptionDao(Notice.class);
    }

    /**
     * Only the first call's helper is used; later calls return that same instance whatever helper
     * they pass.
     */
    public static NoticeDao getInstance(NoticeDBHelper dbHelper) {
        if (instance == null) {
            instance = new NoticeDao(dbHelper);
        }
        return instance;
    }

    public int insert(Notice entity) {
        return dao.create(entity);
    }

    public int deleteByMsgAndApi(String msgId, String apiADDR) throws SQLException {
        DeleteBuilder<Notice, Long> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("msgId", msgId).and().eq("apiADDR", apiADDR);
        return deleteBuilder.delete();
    }
}
