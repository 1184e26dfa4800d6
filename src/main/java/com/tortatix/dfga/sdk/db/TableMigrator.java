/*
 * Rebuilds one entity table in place so its stored rows survive a schema change. The table is
 * renamed to a temporary name, recreated from the entity's ORMLite definition, filled from the
 * temporary copy, and the copy is dropped. All four steps run in one transaction, so any failure
 * rolls every step back and leaves the old table as it was. Which columns get copied depends on
 * whether the change is an upgrade or a downgrade.
 */
package com.tortatix.dfga.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.misc.JavaxPersistence;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.util.Arrays;

/**
 * 数据库表迁移工具：即当表结构提升时将老表升为新表，或表结构下降时将新表降为老表
 */
public final class TableMigrator {

    public static <T> void migrateTable(SQLiteDatabase database, ConnectionSource connectionSource,
                                        Class<T> tableConfig, int operationType) {

        String tableName = null;
        // The table name comes from a non-empty DatabaseTable tableName, then the javax
        // persistence entity name, then the lowercased class name, e.g. DeviceInfo becomes
        // deviceinfo.
        DatabaseTable databaseTable = tableConfig.getAnnotation(DatabaseTable.class);
        if (databaseTable != null) {
            if (databaseTable.tableName() != null && databaseTable.tableName().length() > 0) {
                tableName = databaseTable.tableName();
            }
        }
        if (tableName == null) {
            tableName = JavaxPersistence.getEntityName(tableConfig);
            if (tableName == null) {
                tableName = tableConfig.getSimpleName().toLowerCase();
            }
        }

        database.beginTransaction();
        try {
            final String alterTableName = tableName + "_temp";
            // 命名
            // 即在SQLITE中相当于：ALTER TABLE table_name RENAME TO new_table_name;
            StringBuilder sbSQL = new StringBuilder();
            sbSQL.append("ALTER TABLE ").append(tableName).append(" RENAME TO ")
                    .append(alterTableName);
            database.execSQL(sbSQL.toString());

            // OrmLite JDBC中创建表的语句
            try {
                // Only the first generated statement is run, the CREATE TABLE; if that throws,
                // ORMLite creates the table itself.
                database.execSQL(TableUtils.getCreateTableStatements(
                        connectionSource, tableConfig).get(0));
            } catch (Exception e) {
                e.printStackTrace();
                TableUtils.createTable(connectionSource, tableConfig);
            }

            // 获得列，以逗号分隔
            String columnsStr = null;
            // UPGRADE copies the old table's columns, so every old column must still exist in the
            // new table. DOWNGRADE copies the new table's columns, so each of them must exist in
            // the old one. Otherwise the INSERT fails and the transaction rolls back.
            if (operationType == MigrationType.UPGRADE) {
                // Arrays.toString gives e.g. "[id, name]"; stripping the brackets leaves "id,
                // name", which works directly as an SQL column list.
                columnsStr = Arrays.toString(getColumnNames(database,
                        alterTableName)).replace("[", "").replace("]", "");
            } else if (operationType == MigrationType.DOWNGRADE) {
                columnsStr = Arrays.toString(
                        getColumnNames(database, tableName)).replace("[", "")
                        .replace("]", "");
            } else {
                // This exception is caught below, so an unknown type also undoes the rename.
                throw new IllegalArgumentException("OPERATION_TYPE error");
            }

            // 导入数据
            sbSQL.setLength(0);
            sbSQL.append("INSERT INTO ").append(tableName).append(" (")
                    .append(columnsStr).append(")  SELECT ").append(columnsStr)
                    .append(" FROM ").append(alterTableName);
            database.execSQL(sbSQL.toString());// 即在SQLITE中相当于：INSERT INTO
            // table_name
            // (column1,column2,column3 ...) SELECT column1,column2,
            // column3 ... FROM table_name_temp;
            // 删除老表
            sbSQL.setLength(0);
            sbSQL.append("DROP TABLE IF EXISTS ").append(alterTableName);
            database.execSQL(sbSQL.toString());

            // Without this call endTransaction rolls back, restoring the original table name.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are only printed, so the caller cannot tell whether the migration took place.
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 根据表名返回该表的所有列名
     */
    private static String[] getColumnNames(SQLiteDatabase database,
                                           String tableName) {

        String[] columnNames = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(
                    "PRAGMA table_info(" + tableName + ")", null);
            if (null != cursor) {
                int columnIndex = cursor.getColumnIndex("name");
                if (columnIndex == -1) {
                    return null;
                }

                int index = 0;
                // The array is sized by the row count, so each column lands in its own slot, in
                // table order.
                columnNames = new String[cursor.getCount()];
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    columnNames[index] = cursor.getString(columnIndex);
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return columnNames;
    }

    /**
     * Holds the two int codes migrateTable accepts for operationType; any other value is rejected
     * there.
     */
    public static final class MigrationType {

        public static final int UPGRADE = 1;
        public static final int DOWNGRADE = 2;
        private static final int[] VALUES = new int[]{UPGRADE, DOWNGRADE};

        protected MigrationType() {
        }

    }

}
