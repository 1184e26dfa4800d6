/*
 * Update check settings read from JSON: one check URL plus the xml, cfg and json file URLs, the
 * same order gameUpdateCompare expects for its MD5 list.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;

/**
 * 热更新检测配置：检测地址和三个配置文件的地址
 */
public final class GameUpdateCfgBean {
    @Expose
    private String checkUrl;
    @Expose
    private String cfgXmlUrl;
    @Expose
    private String cfgUrl;
    @Expose
    private String cfgJsonUrl;

    public String getCheckUrl() {
        return checkUrl;
    }

    public String getCfgXmlUrl() {
        return cfgXmlUrl;
    }

    public String getCfgUrl() {
        return cfgUrl;
    }

    public String getCfgJsonUrl() {
        return cfgJsonUrl;
    }
}
