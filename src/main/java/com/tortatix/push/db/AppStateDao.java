/*
 * Singleton data-access object over the ORMLite `RuntimeExceptionDao` for `AppState` rows, which
 * are matched by `appId` and `apiADDR` together. The first `getInstance` call builds the instance
 * from its helper. Later calls return that same instance and ignore the helper they pass.
 */
package com.tortatix.push.db;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.push.bean.AppState;

import java.sql.SQLException;
import java.util.List;

public class AppStateDao {

    private static AppStateDao instance;

    protected NoticeDBHelper dbHelper;

    protected RuntimeExceptionDao<AppState, Long> dao;

    private AppStateDao(NoticeDBHelper dbHelper){
        this.dbHelper = dbHelper;
        if (dao == null) {
            dao = this.dbHelper.getRuntimeExceptionDao(AppState.class);
        }
    }

    public static AppStateDao getInstance(NoticeDBHelper dbHelper){
        if (instance == null) {
            instance = new AppStateDao(dbHelper);
        }

        return instance;
    }
    public int insert(AppState entity) {
        return dao.create(entity);
    }

    public int deleteByAppAndApi(String appId, String apiADDR) throws SQLException {
        DeleteBuilder<AppState, Long> deleteBuilder = dao.deleteBuilder();
        // Both columns must match. The return value is the number of rows deleted.
        deleteBuilder.where().eq("appId", appId).and().eq("apiADDR", apiADDR);
        return deleteBuilder.delete();
    }

    public List<AppState> queryByAppAndApi(Context ctx, String appId, String apiADDR) throws SQLException {
        QueryBuilder<AppState, Long> builder = dao.queryBuilder();
        // If either argument is null or empty, no where clause is added, so the query returns
        // every `AppState` row rather than none.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiADDR)) {
            builder.where().eq("appId", appId).and().eq("apiADDR", apiADDR);
        }
        return builder.query();
    }
}
