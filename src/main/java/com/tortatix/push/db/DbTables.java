/*
 * Lists the entity classes, AppState and Notice, that make up the push database.
 */
package com.tortatix.push.db;

import com.tortatix.push.bean.AppState;
import com.tortatix.push.bean.Notice;

/**
 * 推送数据库中的表
 */
public final class DbTables {
    public static Class[] tables = {AppState.class, Notice.class};

    private DbTables() {
    }
}
