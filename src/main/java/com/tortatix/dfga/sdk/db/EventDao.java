/*
 * Wraps ORMLite's runtime-exception DAO for Event rows, giving DBManager insert, count, paged
 * query and delete operations. The underlying DAO is fetched from the helper once per EventDao.
 */
package com.tortatix.dfga.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.dfga.sdk.bean.Event;

import java.sql.SQLException;
import java.util.List;

/**
 * DFGASDK 事件类的数据库访问对象
 */
public final class EventDao {

    //无效的
    private final int invalidId = -1;

    private DBHelper dbHelper;
    private RuntimeExceptionDao<Event, Long> dao;

    public EventDao(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
        // dao is always null at this point in a new object, so the helper's DAO for Event is
        // always fetched.
        if (dao == null) {
            dao = this.dbHelper.getRuntimeExceptionDao(Event.class);
        }
    }

    /**
     * 从数据库批量删除事件类数据
     */
    public int deleteEvents(final List<Event> events) {
        // Returns the number of rows removed.
        return dao.delete(events);
    }


    public long countEvents() throws SQLException {
        return dao.countOf();
    }

    /**
     * 往数据库保存事件类
     */
    public Event createEvent(final Event item) throws SQLException {
        // When a row with the same id exists, the stored row comes back and no new row is
        // inserted.
        return dao.createIfNotExists(item);
    }

    /**
     * 从数据库中取事件类
     */
    public List<Event> queryEvents(Long eventCount, Long offset) throws SQLException {
        QueryBuilder<Event, Long> eventQueryBuilder = dao.queryBuilder();
        // Ascending id returns the lowest ids first, offset skips that many of them, and limit
        // caps the batch size.
        eventQueryBuilder.orderBy("id", true);
        eventQueryBuilder.limit(eventCount);
        eventQueryBuilder.offset(offset);
        return eventQueryBuilder.query();
    }

    /**
     * 从数据库删除事件类数据
     */
    public int deleteEvent(Event event) {
        // A null event skips the delete and returns -1, which callers treat like zero rows
        // deleted.
        return (event != null ? dao.delete(event) : invalidId);
    }
}
