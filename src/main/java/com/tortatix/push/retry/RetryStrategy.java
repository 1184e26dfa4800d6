/*
 * Process-wide retry-delay state kept in a single enum constant. `nextDelay` walks through the
 * stages registered by `initConfigs`. Each stage hands out its delay `maxRetries` times before
 * advancing to the next. Once the stages run out, the last delay is repeated.
 */
package com.tortatix.push.retry;

import android.util.SparseArray;

import com.tortatix.push.util.LogUtils;

/**
 * 重试延迟策略
 */
public enum RetryStrategy {

    INSTANCE;

    /**
     * Counts calls within the current stage only and is reset on each stage change.
     */
    private int retryCount;//当前重试次数
    private int stageIndex;
    private long delayMillis;//当前重试延迟
    private SparseArray<RetryConfig> configs = new SparseArray<RetryConfig>();

    private final String tag = "Strategy";

    RetryStrategy() {
        initConfigs();
    }

    public static RetryStrategy getInstance() {
        return INSTANCE;
    }

    /**
     * 根据当前状态获取下一次重试的延迟,所有阶段用完后沿用上一次的延迟
     */
    public long nextDelay() {
        RetryConfig config = configs.get(stageIndex);
        if (config != null) {
            // With the configs below, calls 1–10 return 60000. On call 11 the post-incremented
            // count fails the test against 10, so the stage advances and the recursive call
            // returns 600000. Stages 1 and 2 then give 90 calls at 600000.
            if (retryCount++ < config.getMaxRetries()) {
                delayMillis = config.getDelayMillis();
            } else {
                //当前阶段次数用完, 进入下一阶段
                stageIndex++;
                //次数清零重新计算
                retryCount = 0;
                // The recursion's return value is ignored; it updates `delayMillis`, which is
                // returned below. Past the last key `get` returns null, so `delayMillis` keeps its
                // previous value. Before any stage has applied, that value is 0.
                nextDelay();
            }

        }

        LogUtils.d(tag, "重试开始, 延迟时间" + delayMillis / 1000 + "秒");
        return delayMillis;
    }

    /**
     * Stage keys must be consecutive from 0, because `nextDelay` advances `stageIndex` by one. A
     * gap would freeze the delay at the last stage before it.
     */
    public void initConfigs() {
        //前10次内隔1分钟重试
        configs.put(0, new RetryConfig.Builder()
                .setMaxRetries(10)
                .setDelayMillis(60 * 1000)
                .build());

        //后60次内隔10分钟重试
        configs.put(1, new RetryConfig.Builder()
                .setMaxRetries(60)
                .setDelayMillis(10 * 60 * 1000)
                .build());

        //再后30次10分钟重试
        configs.put(2, new RetryConfig.Builder()
                .setMaxRetries(30)
                .setDelayMillis(10 * 60 * 1000)
                .build());

    }
}
