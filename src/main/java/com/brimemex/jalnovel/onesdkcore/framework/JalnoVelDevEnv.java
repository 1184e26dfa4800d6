/*
 * Immutable pair of network mode and locale mode fixed at construction, with getters only and no
 * null check on either value.
 */
package com.brimemex.jalnovel.onesdkcore.framework;

import com.brimemex.jalnovel.onesdkcore.locale.JalnoVelLocalConfig;
import com.brimemex.jalnovel.onesdkcore.net.DownloadParams;

/**
 * 渠道开发环境：服务器环境和界面语言（语言为null时使用设备语言）
 */
public class JalnoVelDevEnv {
    private final DownloadParams.NetMode netMode;
    private final JalnoVelLocalConfig.LocaleMode localeMode;

    public JalnoVelDevEnv(DownloadParams.NetMode netMode, JalnoVelLocalConfig.LocaleMode localeMode) {
        this.netMode = netMode;
        this.localeMode = localeMode;
    }

    public DownloadParams.NetMode getNetMode() {
        return netMode;
    }

    public JalnoVelLocalConfig.LocaleMode getLocaleMode() {
        return localeMode;
    }
}
