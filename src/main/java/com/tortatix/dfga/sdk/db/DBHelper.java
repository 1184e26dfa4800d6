/*
 * Opens the SDK's SQLite file through ORMLite. On first open it creates every table listed in
 * EntityClasses. When it finds an older schema version, it migrates the Event and DeviceInfo
 * tables.
 */
package com.tortatix.dfga.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.util.Logger;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    private final String TAG = "DBHelper";

    public DBHelper(Context context) {
        // Version 2 is the schema the current entity classes describe; raising it makes Android
        // call onUpgrade on existing installs.
        super(context, "dfga_sdk_db1.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            for (Class clazz : EntityClasses.ENTITY_CLASSES) {
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            }
        } catch (SQLException e) {
            // Rethrowing unchecked makes opening the database fail rather than continue with
            // missing tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only files below version 2 are migrated, and upgrades from version 2 onward leave the
        // tables alone. Each table is rebuilt by TableMigrator, which copies the old columns into
        // the new layout.
        if (oldVersion < 2) {
            Logger.logInfo(TAG, "DfgaSDK onUpgrade database from:" + oldVersion + "to:" + newVersion);
            TableMigrator.migrateTable(sqLiteDatabase, connectionSource, Event.class, TableMigrator.MigrationType.UPGRADE);
            TableMigrator.migrateTable(sqLiteDatabase, connectionSource, DeviceInfo.class, TableMigrator.MigrationType.UPGRADE);
        }
    }
}
