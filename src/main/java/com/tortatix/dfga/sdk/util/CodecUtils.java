/*
 * Wraps HashUtil.hash behind one static encode call, so the digest format is whatever HashUtil
 * produces.
 */
package com.tortatix.dfga.sdk.util;

import com.brimemex.jalnovel.onesdkcore.util.HashUtil;

/**
 * 编码工具：事件token和会话id使用的MD5摘要
 */
public final class CodecUtils {

    /**
     * 对字符串做MD5，返回32位小写十六进制
     */
    public static String encode(String text) {
        return HashUtil.hash(text);
    }
}
