/*
 * Extracts loss, round-trip times, hop addresses and reply times from system ping text, and
 * summarises the connect log that TelnetChecker writes. Every parser first maps a null input to ""
 * and uses find, so it tolerates surrounding lines and returns its fallback when no line matches.
 */
package com.tortatix.dfga.sdk.netcheck.ping;

import com.brimemex.jalnovel.onesdkcore.util.HashUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析系统ping输出和端口连接记录的工具方法
 */
public final class PingResultParser {

    /** "3 packets transmitted, 2 received, 33.3333% packet loss" */
    private static final Pattern LOSS = Pattern.compile("([\\d.]+)% packet loss");
    /** "rtt min/avg/max/mdev = a/b/c/d ms"，busybox为"round-trip min/avg/max = a/b/c ms" */
    private static final Pattern RTT = Pattern.compile("min/avg/max\\S* = ([\\d.]+)/([\\d.]+)/([\\d.]+)");
    /** "From 10.0.0.1 icmp_seq=1 Time to live exceeded"，也可为"From gw (10.0.0.1): ..." */
    private static final Pattern TTL_EXCEEDED = Pattern.compile("From (?:\\S+ \\()?([\\da-fA-F.:]+?)\\)?:? .*Time to live exceeded");
    /** "64 bytes from 1.2.3.4: icmp_seq=1 ttl=57 time=12.3 ms" */
    private static final Pattern REPLY_TIME = Pattern.compile("bytes from .*time[=<]([\\d.]+) ms");
    /** TelnetChecker写的成功记录："connect 1.2.3.4:443 ok 23ms" */
    private static final Pattern CONNECT_OK = Pattern.compile("connect (\\S+) ok (\\d+)ms");
    private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    /**
     * 丢包率(%)，取整；没有统计行时为100
     */
    public static int parseLossPercent(String pingOutput) {
        Matcher m = LOSS.matcher(nullToEmpty(pingOutput));
        // "33.3333% packet loss" rounds to 33 and "66.7%" rounds to 67; output without the
        // statistics line counts as total loss.
        return m.find() ? (int) Math.round(Double.parseDouble(m.group(1))) : 100;
    }

    /**
     * 延时统计{min, avg, max}(ms)；全部丢包时没有统计行，返回{0, 0, 0}
     */
    public static double[] parseRttStats(String pingOutput) {
        Matcher m = RTT.matcher(nullToEmpty(pingOutput));
        if (!m.find()) {
            return new double[]{0, 0, 0};
        }
        // Groups are min, avg and max; for "= 12.1/15.4/20.9/3.2" the result is {12.1, 15.4,
        // 20.9}, and mdev is ignored.
        return new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))};
    }

    /**
     * TTL耗尽时回报的那一跳的地址，没有则为null
     */
    public static String parseTtlExceededHop(String pingOutput) {
        Matcher m = TTL_EXCEEDED.matcher(nullToEmpty(pingOutput));
        // Group 1 is the reporting address, with any "name (" prefix and trailing ")" stripped by
        // the optional parts of the pattern.
        return m.find() ? m.group(1) : null;
    }

    /**
     * 第一个回复的延时(ms)，没有回复则为null
     */
    public static String parseReplyTime(String pingOutput) {
        Matcher m = REPLY_TIME.matcher(nullToEmpty(pingOutput));
        // Only the first reply is read, and "time<1 ms" yields "1".
        return m.find() ? m.group(1) : null;
    }

    public static String trimBuilder(StringBuilder sb) {
        return sb == null ? "" : sb.toString().trim();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 每次连接都没有成功（超时或失败）时为true
     */
    public static boolean isAllTimeout(String telnetLog) {
        // Any single "ok" record makes this false; an empty or null log counts as all timed out.
        return !CONNECT_OK.matcher(nullToEmpty(telnetLog)).find();
    }

    /**
     * 连接结果摘要，如"1.2.3.4:443连接成功 平均23ms (3/3)"；没有连接记录时为""
     */
    public static String parseConnectResult(String telnetLog) {
        String log = nullToEmpty(telnetLog);
        String address = null;
        int ok = 0;
        long total = 0;
        Matcher m = CONNECT_OK.matcher(log);
        while (m.find()) {
            // The address kept is that of the last successful record, while the counts span every
            // port in the log.
            address = m.group(1);
            ok++;
            total += Long.parseLong(m.group(2));
        }
        if (address == null) {
            return "";
        }
        // Each attempt line starts with "connect ", so counting the splits gives the attempt
        // total. Two ok lines at 20 and 26 ms plus one timeout give "…平均23ms (2/3)", using integer
        // division of 46 by 2.
        int attempts = log.split("connect ", -1).length - 1;
        return address + "连接成功 平均" + (total / ok) + "ms (" + ok + "/" + attempts + ")";
    }

    public static boolean isValidPort(int port) {
        return port > 0 && port <= 65535;
    }

    /**
     * UTF-8文本的MD5，32位小写十六进制
     */
    public static String md5(String text) {
        return HashUtil.hash(text);
    }

    public static boolean isIpv4(String host) {
        return host != null && IPV4.matcher(host).matches();
    }
}
