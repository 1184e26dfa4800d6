/*
 * Wraps an ORMLite RuntimeExceptionDao, which rethrows SQL errors unchecked, for DeviceInfo rows.
 */
package com.tortatix.dfga.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.tortatix.dfga.sdk.bean.DeviceInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * DFGASDK 设备信息的数据库访问对象
 */
public final class DeviceInfoDao {

    private RuntimeExceptionDao<DeviceInfo, Long> dao;

    public DeviceInfoDao(DBHelper dbHelper) {
        dao = dbHelper.getRuntimeExceptionDao(DeviceInfo.class);
    }

    /**
     * 查询未上传的设备信息，最新的在前
     */
    public List<DeviceInfo> queryUnUploaded() throws SQLException {
        // No filter is applied: it returns every row, highest id first.
        return dao.queryBuilder().orderBy("id", false).query();
    }

    /**
     * 保存设备信息，成功时返回该对象
     */
    public DeviceInfo create(DeviceInfo deviceInfo) {
        // create returns the number of rows inserted; anything but 1 yields null.
        return dao.create(deviceInfo) == 1 ? deviceInfo : null;
    }

    /**
     * 删除已保存的设备信息
     */
    public int deleteUploaded() throws SQLException {
        // Deletes every row, since no where clause is set.
        return dao.deleteBuilder().delete();
    }
}
