/*
 * Lists the entity classes stored in the database; DBHelper.onCreate creates one table per entry,
 * in array order.
 */
package com.tortatix.dfga.sdk.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;

public final class EntityClasses extends OrmLiteConfigUtil
{

	/**
	 * 数据库中存储的实体类
	 */
	public static Class<?>[] ENTITY_CLASSES = new Class<?>[]
	{DeviceInfo.class,
	Event.class
	};
}
