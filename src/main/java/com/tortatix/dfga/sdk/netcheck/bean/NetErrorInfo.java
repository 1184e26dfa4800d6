/*
 * Collects the text output of each login check step (URL check, DNS, SDK ping and trace, game
 * ping, port connect and game trace), one setter per step, read back only through serialization
 * and toString.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;

/**
 * 登录网络检测的各项结果
 */
public class NetErrorInfo {
    @Expose
    private String urlCheck;
    @Expose
    private String dnsResult;
    @Expose
    private String sdkPing;
    @Expose
    private String sdkTrace;
    @Expose
    private String gamePing;
    @Expose
    private String telnet;
    @Expose
    private String gameTrace;

    public void setUrlCheck(String urlCheck) { this.urlCheck = urlCheck; }
    public void setDnsResult(String dnsResult) { this.dnsResult = dnsResult; }
    public void setSdkPing(String sdkPing) { this.sdkPing = sdkPing; }
    public void setSdkTrace(String sdkTrace) { this.sdkTrace = sdkTrace; }
    public void setGamePing(String gamePing) { this.gamePing = gamePing; }
    public void setTelnet(String telnet) { this.telnet = telnet; }
    public void setGameTrace(String gameTrace) { this.gameTrace = gameTrace; }

    /**
     * Prints every field in declaration order, with unset steps shown as null, so a log line shows
     * which steps ran.
     */
    @Override
    public String toString() {
        return "NetErrorInfo{urlCheck=" + urlCheck + ", dnsResult=" + dnsResult + ", sdkPing=" + sdkPing
                + ", sdkTrace=" + sdkTrace + ", gamePing=" + gamePing + ", telnet=" + telnet
                + ", gameTrace=" + gameTrace + "}";
    }
}
