/*
 * Fixed set of share targets; adding or reordering constants changes values() and ordinal().
 */
package com.brimemex.jalnovel.share;

/**
 * 分享的目标平台
 */
public enum SharePlatform {
    WECHAT,
    WECHAT_MOMENTS,
    QQ,
    QZONE,
    SINA_WEIBO,
    FACEBOOK,
    TWITTER,
    LINE
}
