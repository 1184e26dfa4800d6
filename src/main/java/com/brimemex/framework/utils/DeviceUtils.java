/*
 * Returns a random UUID created on the first call and kept in private SharedPreferences, so later
 * calls, and later runs until the app's data is cleared, get the same string.
 */
package com.brimemex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：首次生成一个UUID并保存，之后一直返回同一个值
 */
public final class DeviceUtils {

    private static final String PREFERENCES = "framework_device";
    private static final String KEY_UUID = "device_uuid";

    private DeviceUtils() {
    }

    /**
     * synchronized so two first calls in this process cannot each create and store a different
     * value; the application context makes every caller use the same preferences file.
     */
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously before the value is returned.
            preferences.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
