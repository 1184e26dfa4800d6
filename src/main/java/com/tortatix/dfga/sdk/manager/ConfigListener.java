/*
 * Callback that receives the calling context together with a Config delivered by the server.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.Config;

/**
 * 收到服务器配置时回调
 */
public interface ConfigListener {

    void onConfigReceived(Context context, Config config);
}
