/*
 * Keeps pending submissions in the push database. Each save first deletes any row with the same id
 * and submission address, then inserts the new one, so at most one row per pair remains.
 * updateRecord removes a row once its submission succeeded, choosing the app-state or notice table
 * by the address. The methods are synchronized on the single instance, so a delete and its insert
 * never interleave with another of these calls. SQL failures are only logged.
 */
package com.tortatix.push.db;

import android.content.Context;

import com.tortatix.push.bean.AppState;
import com.tortatix.push.bean.Notice;
import com.tortatix.push.http.PushConstants;
import com.tortatix.push.util.LogUtils;

import java.sql.SQLException;

/**
 * 待提交记录的存储: 保存时同一id同一接口只留最新一条, 服务器成功应答后删除
 */
public final class PushDatabase {
    private static final String TAG = "PushDatabase";
    private static PushDatabase sInstance;
    private final AppStateDao mAppStateDao;
    private final NoticeDao mNoticeDao;

    private PushDatabase(Context context) {
        NoticeDBHelper helper = new NoticeDBHelper(context.getApplicationContext());
        mAppStateDao = AppStateDao.getInstance(helper);
        mNoticeDao = NoticeDao.getInstance(helper);
    }

    public static synchronized PushDatabase getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushDatabase(context);
        }
        return sInstance;
    }

    public synchronized void saveAppState(AppState state) {
        try {
            mAppStateDao.deleteByAppAndApi(state.getAppId(), state.getApiADDR());
            mAppStateDao.insert(state);
        } catch (SQLException e) {
            LogUtils.e(TAG, "saveAppState", e);
        }
    }

    public synchronized void saveNotice(Notice notice) {
        try {
            mNoticeDao.deleteByMsgAndApi(notice.getMsgId(), notice.getApiADDR());
            mNoticeDao.insert(notice);
        } catch (SQLException e) {
            LogUtils.e(TAG, "saveNotice", e);
        }
    }

    /**
     * 记录已提交成功: id在APP_STATE_TYPE时为appId, 其余为msgId
     */
    public synchronized void updateRecord(String id, String type) {
        try {
            // The type doubles as the submission address stored in apiADDR, so it is passed as the
            // address match; any type other than the app-state one is looked up among notices.
            if (PushConstants.APP_STATE_TYPE.equals(type)) {
                mAppStateDao.deleteByAppAndApi(id, type);
            } else {
                mNoticeDao.deleteByMsgAndApi(id, type);
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, "updateRecord", e);
        }
    }
}
