/*
 * ORMLite-mapped row of the app_state table, recording an app's state and the address to submit it
 * to. Rows are assembled with Builder, and the database generates id on insert. The
 * package-private no-argument constructor is what ORMLite uses when loading rows.
 */
package com.tortatix.push.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 待提交的应用状态记录, apiADDR为提交的接口地址
 */
@DatabaseTable(tableName = "app_state")
public class AppState {
    @DatabaseField(generatedId = true)
    private Long id;
    @DatabaseField(columnName = "appId")
    private String appId;
    @DatabaseField(columnName = "apiADDR")
    private String apiADDR;
    @DatabaseField
    private String pkName;
    @DatabaseField
    private String state;

    AppState() {
        // ORMLite
    }

    public String getAppId() {
        return appId;
    }

    public String getApiADDR() {
        return apiADDR;
    }

    public static class Builder {
        /**
         * build returns this same object every time, so setter calls made after build change an
         * instance already handed out.
         */
        private final AppState appState = new AppState();

        public Builder(String appId, String apiADDR) {
            appState.appId = appId;
            appState.apiADDR = apiADDR;
        }

        public Builder pkname(String pkName) {
            appState.pkName = pkName;
            return this;
        }

        public Builder state(String state) {
            appState.state = state;
            return this;
        }

        public AppState build() {
            return appState;
        }
    }
}
