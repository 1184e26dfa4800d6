/*
 * Runs the system ping against a game server on a background thread and hands the raw output to a
 * Handler.
 */
package com.tortatix.dfga.sdk.netcheck.ping;

import android.os.Handler;

import com.tortatix.dfga.sdk.netcheck.bean.GamePingBean;

/**
 * 调用系统ping检测游戏服务器的丢包和延时
 */
public class GameServerPingUtils {

    /**
     * 在后台线程按配置的次数每0.2秒ping一次；有统计结果时发送what=9000007、obj=ping的输出，
     * 否则发送what=9000006、obj=输出或错误信息
     */
    public void startGameServerPing(final Handler handler, final String ip, final GamePingBean cfg) {
        // A configured count of 0 or less falls back to 10 pings.
        final int count = cfg.getPingCount() > 0 ? cfg.getPingCount() : 10;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] out = PingUtils.runPing("-c", String.valueOf(count), "-i", "0.2", "-W", "2", ip);
                // The summary text "packets transmitted" decides the what code. When ping cannot
                // run, out[1] is the exception text and takes the 9000006 branch.
                handler.obtainMessage(out[1].contains("packets transmitted") ? 9000007 : 9000006, out[1]).sendToTarget();
            }
        }, "GameServerPingUtils").start();
    }
}
