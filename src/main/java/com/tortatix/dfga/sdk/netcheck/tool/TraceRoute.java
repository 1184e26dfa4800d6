/*
 * Blocking route trace built from repeated single pings: the TTL rises from 1 up to 30, each step
 * is reported as one listener line, and onNetFinished always follows.
 */
package com.tortatix.dfga.sdk.netcheck.tool;

import com.tortatix.dfga.sdk.netcheck.ping.PingResultParser;
import com.tortatix.dfga.sdk.netcheck.ping.PingUtils;
import com.tortatix.dfga.sdk.netcheck.tool.callback.TraceRouteListener;

import java.net.InetAddress;

/**
 * 路由跟踪：以递增的TTL调用系统ping，每个"Time to live exceeded"的来源即一跳，目标回复时结束
 */
public final class TraceRoute {

    public static final TraceRoute INSTANCE = new TraceRoute();

    private static final int MAX_HOPS = 30;

    /**
     * 是否输出详细的每跳记录
     */
    public boolean verbose;

    private TraceRouteListener listener;

    private TraceRoute() {
    }

    public void setListener(TraceRouteListener listener) {
        this.listener = listener;
    }

    /**
     * 阻塞执行；每跳回调onPingLine，如"1  10.0.0.1  1.2ms"，无回应为"3  ***"，结束时回调onNetFinished
     */
    public void startTrace(String host) {
        TraceRouteListener l = listener;
        try {
            // The host is resolved once up front, so every probe and the final line use the same
            // address; a failed lookup goes to the catch and prints host ***.
            String ip = InetAddress.getByName(host).getHostAddress();
            for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
                String out = PingUtils.runPing("-c", "1", "-W", "1", "-t", String.valueOf(ttl), ip)[1];
                String time = PingResultParser.parseReplyTime(out);
                // A parsed reply time means the target itself answered, so the trace stops at this
                // TTL.
                if (time != null) {
                    l.onPingLine(ttl + "  " + ip + "  " + time + "ms");
                    break;
                }
                String hop = PingResultParser.parseTtlExceededHop(out);
                if (hop == null) {
                    l.onPingLine(ttl + "  ***");
                    continue;
                }
                String hopTime = PingResultParser.parseReplyTime(PingUtils.runPing("-c", "1", "-W", "1", hop)[1]);
                l.onPingLine(ttl + "  " + hop + "  " + (hopTime != null ? hopTime + "ms" : "***"));
            }
        } catch (Exception e) {
            l.onPingLine(host + "  ***");
        }
        l.onNetFinished();
    }
}
