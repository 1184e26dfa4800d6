package com.tortatix.push.aidl;

/**
 * 推送服务回调打开结果
 */
interface IPushManagerCallBack {
    void openPushSuccess();
    void openPushFail(int errorCode);
}
