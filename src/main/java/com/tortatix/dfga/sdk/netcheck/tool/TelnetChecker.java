/*
 * Measures TCP reachability of one host on each configured port by opening and closing sockets,
 * reporting every attempt as a text line to a single shared listener. Callers set ports and the
 * listener on the singleton before calling connect. release drops the instance, so the next
 * getInstance starts with neither set.
 */
package com.tortatix.dfga.sdk.netcheck.tool;

import com.tortatix.dfga.sdk.netcheck.constant.Constants;
import com.tortatix.dfga.sdk.netcheck.tool.callback.TelnetListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * 端口连接检测：对每个端口做若干次TCP连接，每次回调一行记录，
 * 如"connect 1.2.3.4:443 ok 23ms"、"connect 1.2.3.4:443 timeout"
 */
public final class TelnetChecker {

    private static final int ATTEMPTS = 3;
    /**
     * Per-attempt connect timeout in ms; with 3 attempts, a port that never answers takes about 9
     * seconds.
     */
    private static final int TIMEOUT_MS = 3000;
    private static TelnetChecker instance;

    /**
     * 要检测的端口
     */
    public List<String> ports;

    private TelnetListener listener;

    private TelnetChecker() {
    }

    public static synchronized TelnetChecker getInstance() {
        if (instance == null) {
            instance = new TelnetChecker();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public void setListener(TelnetListener listener) {
        this.listener = listener;
    }

    /**
     * 阻塞执行；主机为null时记录域名解析失败。结束时回调onTelnetFinished，参数为成功次数/总次数
     */
    public void connect(InetAddress host, String port) {
        // The listener is read once, so a setListener call during a run does not split the
        // callbacks.
        TelnetListener l = listener;
        if (host == null) {
            l.onTelnetLine(Constants.DNS_FAIL_MESSAGE);
            l.onTelnetFinished("");
            return;
        }
        int ok = 0;
        int total = 0;
        for (String p : ports) {
            String address = host.getHostAddress() + ":" + p;
            // total counts every attempt; for ports 80 and 443 with four successful connects, the
            // finish result is "4/6".
            for (int i = 0; i < ATTEMPTS; i++, total++) {
                long start = System.currentTimeMillis();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(host, Integer.parseInt(p)), TIMEOUT_MS);
                    ok++;
                    // PingResultParser's CONNECT_OK pattern reads this line format, so changing it
                    // breaks isAllTimeout and parseConnectResult. The measured time includes
                    // socket creation.
                    l.onTelnetLine("connect " + address + " ok " + (System.currentTimeMillis() - start) + "ms\n");
                } catch (SocketTimeoutException e) {
                    l.onTelnetLine("connect " + address + " timeout\n");
                } catch (IOException e) {
                    l.onTelnetLine("connect " + address + " fail " + e.getMessage() + "\n");
                }
            }
        }
        l.onTelnetFinished(ok + "/" + total);
    }
}
