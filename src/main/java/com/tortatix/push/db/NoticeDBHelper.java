/*
 * ORMLite SQLite helper for the notice database. It names the file after the schema version. On
 * first creation it builds one table for each class listed in `DbTables.tables`. The upgrade and
 * downgrade callbacks leave the schema as it is.
 */
package com.tortatix.push.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tortatix.push.manager.PushDirs;

import java.sql.SQLException;

public class NoticeDBHelper extends OrmLiteSqliteOpenHelper {
    private static final int VERSION = 1;

    public NoticeDBHelper(Context ctx) {
        // The directory string is concatenated directly with the name. For version 1 this gives
        // dbDir + "notice_1.db", so `getDbDir` must end with a separator for the file to land
        // inside that directory.
        super(ctx, PushDirs.getDbDir(ctx) + "notice_" + VERSION + ".db", null, VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //do nothing
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            for (Class table : DbTables.tables) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // `onCreate` cannot throw the checked `SQLException`, so it is rethrown unchecked,
            // which aborts database creation.
            throw new RuntimeException(e);
        }


    }
}
