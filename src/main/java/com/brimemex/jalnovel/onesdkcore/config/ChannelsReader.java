/*
 * Looks up one channel in the asset jalnovel_channels.json, which must hold a JSON array of
 * objects. Each call reopens and reparses the whole file; nothing is cached.
 */
package com.brimemex.jalnovel.onesdkcore.config;

import android.content.Context;

import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelChannel;
import com.tortatix.dfga.sdk.util.IoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * 读取assets中的内置渠道表jalnovel_channels.json
 */
public class ChannelsReader {
    private static final String CHANNELS_FILE = "jalnovel_channels.json";
    private final Context mContext;

    public ChannelsReader(Context context) {
        mContext = context;
    }

    /**
     * 按渠道id查找渠道信息，找不到或读取失败时返回null
     */
    public JalnoVelChannel getChannel(int channelId) {
        // try-with-resources closes the asset stream on every path, including the early return.
        try (InputStream in = mContext.getAssets().open(CHANNELS_FILE)) {
            JSONArray channels = new JSONArray(IoUtils.readToString(in, "UTF-8"));
            for (int i = 0; i < channels.length(); i++) {
                JSONObject item = channels.getJSONObject(i);
                // optInt gives 0 for a missing or non-numeric channelId, so getChannel(0) matches
                // the first entry without one.
                if (item.optInt("channelId") == channelId) {
                    JalnoVelChannel channel = new JalnoVelChannel();
                    // Missing name fields become empty strings, not null.
                    channel.setBiName(item.optString("biName"));
                    channel.setChannelName(item.optString("channelName"));
                    channel.setChannelDesc(item.optString("channelDesc"));
                    // The first entry with the id wins when ids repeat.
                    return channel;
                }
            }
        } catch (Exception e) {
            // A missing asset or bad JSON is printed and ends up as null, the same as an unknown
            // id.
            e.printStackTrace();
        }
        return null;
    }
}
