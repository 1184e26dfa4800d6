/*
 * Holds the request-type codes that HttpExecutor compares against, and the push-server addresses.
 * The three record-type values are addresses too: ApiClient posts to them and PushDatabase stores
 * them as apiADDR, so changing one changes both.
 */
package com.tortatix.push.http;

/**
 * 推送服务器接口地址; 各记录类型即其提交接口的地址
 */
public final class PushConstants {
    public static final short GET = 0;
    public static final short POST = 1;

    private static final String HOST = "http://push.example/push/";

    public static final String REGISTER_URL = HOST + "device/register";
    public static final String SYNC_APP_INFO_URL = HOST + "app/sync";
    public static final String STATUS_URL = HOST + "status";
    public static final String APP_CHECK_URL = HOST + "app/check";
    public static final String KEY_VALUE_URL = HOST + "kv";

    public static final String APP_STATE_TYPE = HOST + "app/state";
    public static final String NOTICE_TYPE = HOST + "message/notice";
    public static final String OFFLINE_TYPE = HOST + "message/receipt";

    private PushConstants() {
    }
}
