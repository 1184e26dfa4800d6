/*
 * Contract for a push backend: init it with app credentials, register a callback, then call
 * openPush; getUniqueId reports the device identity.
 */
package com.brimemex.jalnovel.push;

import android.content.Context;

/**
 * 推送实现的接口，由PushImplLoader按类名加载
 */
public interface IJalnoVelPush {

    void init(Context context, String appId, String appKey, boolean debug);

    String getUniqueId(Context context);

    void setListener(IPushCallBack callBack);

    void openPush();
}
