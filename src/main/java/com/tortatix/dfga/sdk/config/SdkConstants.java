/*
 * Shared constants grouped by topic. As static final primitives and Strings they are inlined into
 * calling classes at compile time, so changing one needs those classes rebuilt.
 */
package com.tortatix.dfga.sdk.config;

/**
 * SDK常量
 */
public final class SdkConstants {

    /**
     * 与服务器约定的密钥，用于事件token和上传请求的key
     */
    public static final String secretKey = "dfga2017sdk";

    /**
     * 上传分片大小（条）
     */
    public static final class BatchConstants {
        /**
         * The default of 50 lies inside the 5–500 range set by the next two constants.
         */
        public static final int DEFAULT_BATCH = 50;
        public static final int MIN_BATCH = 5;
        public static final int MAX_BATCH = 500;
    }

    /**
     * 上传间隔（秒）
     */
    public static final class TimeConstants {
        /**
         * 300 s, i.e. 5 × MINUTE_SECONDS.
         */
        public static final int DEFAULT_INTERVAL = 300;
        public static final int MINUTE_SECONDS = 60;
        public static final int HOUR_SECONDS = 3600;
    }

    /**
     * 错误码
     */
    public static final class ErrorCodes {
        public static final int ERROR_UNKNOWN = -1;
        public static final int ERROR_TIMEOUT = -2;
    }
}
