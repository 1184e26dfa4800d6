package com.tortatix.dfga.sdk.netcheck.constant;

/**
 * 网络检测常量
 */
public final class Constants {
    /**
     * 域名解析失败、主机地址不可达时记录的文字
     */
    public static final String DNS_FAIL_MESSAGE = "DNS解析失败,主机地址不可达";

    /**
     * 查询游戏服务器列表时的查询类型：登录服
     */
    public static final String GAME_SERVER_QUERY = "login";
}
