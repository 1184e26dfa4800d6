package com.tortatix.push.aidl;

import com.tortatix.push.aidl.IPushManagerCallBack;

/**
 * 推送服务对外接口
 */
interface IPushService {
    void appRegist(String appClientId, String packageName, IPushManagerCallBack callback);
}
