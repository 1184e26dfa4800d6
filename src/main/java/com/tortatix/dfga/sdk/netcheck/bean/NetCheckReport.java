/*
 * Write-only report assembled through setters and read only by serialization: netErrorInfo holds a
 * login check's results, and netErrorList holds one CheckResult per file of an update check.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 网络检测报告：登录检测带 netErrorInfo，更新检测带 netErrorList
 */
public class NetCheckReport {
    @Expose
    private String bizKey;
    @Expose
    private NetErrorInfo netErrorInfo;
    @Expose
    private List<CheckResult> netErrorList;

    public void setBizKey(String bizKey) { this.bizKey = bizKey; }
    public void setNetErrorInfo(NetErrorInfo netErrorInfo) { this.netErrorInfo = netErrorInfo; }
    public void setNetErrorList(List<CheckResult> netErrorList) { this.netErrorList = netErrorList; }
}
