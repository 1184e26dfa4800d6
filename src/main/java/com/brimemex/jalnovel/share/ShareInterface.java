package com.brimemex.jalnovel.share;

import android.content.Context;

/**
 * 分享插件实现的接口
 */
public interface ShareInterface {

    /**
     * 初始化分享SDK
     */
    void initShareSDK(Context context, String mobAppKey, String mobAppSecret);

    /**
     * 分享；结果经shareSuccess、shareFailed、shareCancelled报告
     */
    void share(ShareParams shareParams);
}
