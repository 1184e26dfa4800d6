/*
 * Acts as the single entry point through which the SDK reads and writes stored device records and
 * events. One shared instance holds the application context, a helper created on first use, and
 * one DAO per entity. Every public method is synchronized, calls ensureInitialized first and then
 * delegates to a DAO. A caught SQLException is logged and turned into null, false or -1 instead of
 * being thrown.
 */
package com.tortatix.dfga.sdk.db;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.util.Logger;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

public final class DBManager {

    private static DBManager instance = null;
    private Context context;
    private WeakReference<DBHelper> helperRef;
    private DeviceInfoDao deviceDao;
    private EventDao eventDao;


    /**
     * Each call replaces the stored context with the application context, so the singleton never
     * holds on to an Activity; a null argument throws here.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 初始化helper
     */
    private synchronized void ensureInitialized() throws SQLException {
        // The helper is built only once. If the weak reference has since been cleared, get returns
        // null and the DAOs built on an earlier call stay in use.
        if (helperRef == null) {
            helperRef = new WeakReference<>(new DBHelper(context));
        }

        DBHelper helper = helperRef.get();

        // While the helper is reachable, both DAOs are rebuilt on every call.
        if (null != helper) {
            deviceDao = new DeviceInfoDao(helper);
            eventDao = new EventDao(helper);
        }
    }

    /**
     * 查询一条未上传的的数据
     */
    public synchronized DeviceInfo getUnUploadDevice() {
        DeviceInfo device = null;
        try {
            ensureInitialized();
            // Only the first unuploaded row is returned, even when several exist.
            List<DeviceInfo> list = deviceDao.queryUnUploaded();
            if (list != null && !list.isEmpty()) {
                device = list.get(0);
                // The admonitor id and package name are set on the returned object only; this
                // method does not write them back to the table.
                PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
				device.setAdmonitor(preferencesManager.getAdmonitorId());
                device.setPackageName(context.getPackageName());
                Logger.logInfo("DBManager", "packageName----------" + context.getPackageName());
            }
        } catch (SQLException e) {
            Logger.logErrorMessage("DBManager", "error when getUnUploadDeviceInfos : " + e.getMessage());
        }

        return device;
    }

    /**
     * 保存数据
     */
    public synchronized boolean saveDevice(DeviceInfo deviceInfo) {
        boolean result = false;
        try {
            ensureInitialized();
            // A non-null result from create is the success signal; an SQLException is logged and
            // yields false.
            DeviceInfo device = deviceDao.create(deviceInfo);
            if (null != device) {
                result = true;
            }
        } catch (SQLException e) {
            Logger.logErrorMessage("DBManager", "error when saveDevice : " + e.getMessage());
        }
        return result;
    }

    /**
     * 按id顺序查询指定数量的未上传事件
     */
    public synchronized List<Event> getUnUploadEvents(Long eventCount, Long offset) {
        // Null on SQLException. eventCount caps how many rows come back, lowest id first after
        // the first offset rows.
        List<Event> list = null;
        try {
            ensureInitialized();
            list = eventDao.queryEvents(eventCount, offset);
        } catch (SQLException e) {
            Logger.logErrorMessage("DBManager", "error when getUnUploadEvents : " + e.getMessage());
        }
        return list;
    }

    /**
     * 保存数据
     */
    public synchronized boolean saveEvent(Event event) {
        boolean result = false;
        try {
            ensureInitialized();
            // createIfNotExists also hands back an object when a row with the same id already
            // exists, so true does not prove a new row was inserted.
            Event e = eventDao.createEvent(event);
            if (null != e) {
                result = true;
            }
        } catch (SQLException e) {
            Logger.logErrorMessage("DBManager", "error when saveEvent : " + e.getMessage());
        }
        return result;
    }

    /**
     * 删除已上传的事件
     */
    public synchronized boolean deleteUploadedEvents(List<Event> uploadEvents) {
        boolean result = false;
        try {
            ensureInitialized();
            // Zero deleted rows gives false, the same result as a logged error.
            if (eventDao.deleteEvents(uploadEvents) > 0) {
                result = true;
            }
        } catch (SQLException e) {
            Logger.logErrorMessage("DBManager", "error when deleteUploadedEvents : " + e.getMessage());
        }
        return result;
    }

    /**
     * 删除已上传的设备数据
     */
    public synchronized boolean deleteUploadedDevices() {
        boolean result = false;
        try {
            ensureInitialized();
            // Returns true when the DAO removed at least one row it treats as uploaded.
            if (deviceDao.deleteUploaded() > 0) {
                result = true;
            }
        } catch (SQLException e) {
            Logger.logErrorMessage("DBManager", "error when deleteUploadedDevices : " + e.getMessage());
        }
        return result;
    }

    /**
     * 删除一条事件数据
     */
    public synchronized boolean deleteEvent(Event event) {
        boolean result = false;
        try {
            ensureInitialized();
            // A null event makes the DAO return -1, which also gives false.
            if (eventDao.deleteEvent(event) > 0) {
                result = true;
            }
        } catch (SQLException e) {
            Logger.logErrorMessage("DBManager", "error when deleteEvent : " + e.getMessage());
        }
        return result;
    }

    public synchronized long getEventCount(){
        // -1 marks a failed count, since a real count is never negative.
        long result = -1;
        try {
            ensureInitialized();
            result = eventDao.countEvents();
        }catch (SQLException e){
            Logger.logErrorMessage("DBManager", "error when getEventCount : " + e.getMessage());
        }
        return result;
    }
}
