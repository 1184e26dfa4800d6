/*
 * Caches per-task init info (task id, app id, channel, task version) in memory and in shared
 * preferences. saveInitInfo writes to both stores. loadInitInfo reads the map first and otherwise
 * rebuilds the record from preferences; it throws for a record whose task id or app id is not
 * positive. Both methods are synchronized on the singleton, which guards the map.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.HashMap;

/**
 *         初始化信息的缓存类
 *         该类缓存每个task的初始化信息，并持久化到sp中
 */
public class InitInfoCache {

    private static volatile InitInfoCache sInstance = null;
    private InitInfoCache(){}


    public static InitInfoCache getInstance() {
        if (sInstance == null) {
            synchronized (InitInfoCache.class) {
                if (sInstance == null) {
                    sInstance = new InitInfoCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 以tid为key缓存task的appId、渠道号、版本等信息
     */
    private HashMap<String, InitInfo> infoMap = new HashMap<String, InitInfo>();

    /**
     * load init info from the cache map or sp
     * @param context
     * @return init info
     */
    public final synchronized InitInfo loadInitInfo(final Context context, int tid) {
        boolean tidReady = false;
        boolean aidReady = false;
        InitInfo initInfo = null;

        // Map keys are the decimal string of the tid, matching the "" + tid key used by
        // saveInitInfo.
        if (infoMap.containsKey(String.valueOf(tid))) {
            Logger.logInfo("DFGA_TAG", "get InitInfo from map");
            initInfo = infoMap.get(String.valueOf(tid));
        } else {
            Logger.logInfo("DFGA_TAG", "get InitInfo from sp");
            // A record read from preferences is not added to the map, so later misses read
            // preferences again.
            initInfo = PreferencesManager.getInstance(context).getInitInfo(tid);
        }

        if (null == initInfo) {
            Logger.logErrorMessage("DFGA_TAG", "initInfo is empty!");
            return null;
        } else {
            int cacheTid = initInfo.getTid();
            // A tid of 0 or below aborts the caller with a RuntimeException rather than returning
            // null.
            if (cacheTid <= 0) {
                Logger.logErrorMessage("DFGA_TAG", "initInfo tid error,tid is "
                        + cacheTid);
                throw new RuntimeException("tid cannot below 0");
            } else {
                tidReady = true;
            }

            int aidInteger = initInfo.getAid();
            // Preferences return app id 0 for a tid that was never saved, so loading such a task
            // throws here.
            if (aidInteger <= 0) {
                Logger.logErrorMessage("DFGA_TAG", "initInfo aid error,aid is "
                        + aidInteger);
                throw new RuntimeException("please call initAppInfo first");
            } else {
                aidReady = true;
            }
        }

        if (tidReady && aidReady) {
            Logger.logInfo("DFGA_TAG", initInfo.toString());
        } else {
            initInfo = null;
        }
        return initInfo;
    }

    /**
     * 持久化应用信息
     *
     * @param context
     * @param aid
     * @param channelId
     * @param taskVersion
     */
    public final synchronized void saveInitInfo(Context context, int tid, int aid, int channelId,
                                         String taskVersion) {
        InitInfo initInfo = new InitInfo(tid, aid, channelId, taskVersion);
        infoMap.put("" + tid, initInfo);
        // putInitInfo also stores this tid as the current task id, which getConfig in the config
        // managers reads.
        PreferencesManager.getInstance(context).putInitInfo(initInfo);
    }
}
