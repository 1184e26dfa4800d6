/*
 * Launches the system ping as a child process, either blocking through runPing or on a new thread
 * through startPing, which posts the outcome to a Handler.
 */
package com.tortatix.dfga.sdk.netcheck.ping;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 调用系统ping检测SDK服务器
 */
public class PingUtils {

    /**
     * 在后台线程ping指定地址count次；成功时发送what=0、obj=ping的输出，失败时发送what=9000002
     */
    public void startPing(final Handler handler, final String ip, final int count) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] out = runPing("-c", String.valueOf(count), "-W", "2", ip);
                // Success needs exit code 0 and some output; otherwise the output, or the
                // exception text from runPing, goes out with what=9000002.
                if ("0".equals(out[0]) && !out[1].isEmpty()) {
                    handler.obtainMessage(0, out[1]).sendToTarget();
                } else {
                    handler.obtainMessage(9000002, out[1]).sendToTarget();
                }
            }
        }, "PingUtils").start();
    }

    /**
     * 执行系统ping，阻塞到结束
     *
     * @return {退出码, 输出}；ping无法执行时退出码为"-1"，输出为异常信息
     */
    public static String[] runPing(String... args) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ping");
        cmd.addAll(Arrays.asList(args));
        StringBuilder output = new StringBuilder();
        try {
            // stderr is merged into stdout so error messages reach the caller's output and only
            // one stream has to be drained.
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                output.append(line).append('\n');
            }
            // waitFor is called only after the output has been read to the end, so a full pipe
            // cannot stall the child process.
            return new String[]{String.valueOf(process.waitFor()), output.toString()};
        } catch (Exception e) {
            return new String[]{"-1", String.valueOf(e)};
        }
    }
}
