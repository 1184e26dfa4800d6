/*
 * Holds the three configuration groups read from one JSON asset. readConfigFileName parses the
 * asset, then refills each map from the object under "init", "login" and "pay", so the getters
 * always return the same maps, emptied and reloaded on each read. setBasic only stores the app key
 * and channel version; nothing in this class reads them back.
 */
package com.brimemex.jalnovel.onesdkcore.config;

import android.content.Context;

import com.brimemex.jalnovel.onesdkcore.param.Param;
import com.tortatix.dfga.sdk.util.IoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 读取assets中的渠道配置文件（JSON），分为init、login、pay三组配置项
 */
public class ConfigReader {
    private final Context mContext;
    private String mAppKey;
    private String mChannelVersion;
    /**
     * Final and returned directly by the getters, so callers keep seeing later reloads and can
     * change the contents.
     */
    private final HashMap<String, Param> mInitConfig = new HashMap<String, Param>();
    private final HashMap<String, Param> mLoginConfig = new HashMap<String, Param>();
    private final HashMap<String, Param> mPayConfig = new HashMap<String, Param>();

    public ConfigReader(Context context) {
        mContext = context;
    }

    public void setBasic(String appKey, String channelVersion) {
        mAppKey = appKey;
        mChannelVersion = channelVersion;
    }

    /**
     * 读取配置文件；文件不存在或格式错误时抛出JSONException
     */
    public void readConfigFileName(String fileName) throws JSONException {
        // Parsing finishes before any map is touched, so a bad or unreadable file throws and
        // leaves all three groups as they were.
        JSONObject config = new JSONObject(readAsset(fileName));
        fill(mInitConfig, config.optJSONObject("init"));
        fill(mLoginConfig, config.optJSONObject("login"));
        fill(mPayConfig, config.optJSONObject("pay"));
    }

    private String readAsset(String fileName) throws JSONException {
        try (InputStream in = mContext.getAssets().open(fileName)) {
            return IoUtils.readToString(in, "UTF-8");
        } catch (IOException e) {
            // Read errors are rethrown as JSONException so callers handle a single exception type.
            throw new JSONException("config " + fileName + " not readable: " + e);
        }
    }

    private static void fill(HashMap<String, Param> map, JSONObject group) {
        // Cleared first so keys from an earlier file do not survive; a missing group leaves its
        // map empty.
        map.clear();
        if (group == null) {
            return;
        }
        for (Iterator<String> keys = group.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value is turned into a string, so a number 5 is stored as "5" and a nested
            // object as its JSON text.
            map.put(key, new Param(group.optString(key)));
        }
    }

    public HashMap<String, Param> getInitConfig() {
        return mInitConfig;
    }

    public HashMap<String, Param> getLoginConfig() {
        return mLoginConfig;
    }

    public HashMap<String, Param> getPayConfig() {
        return mPayConfig;
    }
}
