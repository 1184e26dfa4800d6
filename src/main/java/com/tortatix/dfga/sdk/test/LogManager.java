/*
 * Singleton that runs LogTask jobs for (path, json) pairs on a lazily built fixed thread pool.
 * init stores the application context and sets the pool size to the processor count. The pool is
 * created on the first submit, or again after a shutdown. If log is called before init, LogTask
 * receives a null context and the pool has one thread.
 */
package com.tortatix.dfga.sdk.test;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LogManager {

    private final static String TAG = "LogManager";
    /**
     * 创建一个执行任务的线程的优先级
     */
    private static final int EXECUTOR_HANDLE_THREAD_PRIORITY = 4;
    private static final LogManager INSTANCE = new LogManager();

    private static Context mContext;

    private LogManager() {
    }

    private ExecutorService mExecutorService = null;
    private int mAvailableProcessors = 1;

    /**
     * Synchronized so that concurrent submits cannot each create their own pool.
     */
    private synchronized void checkExecutor() {
        if (null == mExecutorService || mExecutorService.isShutdown()) {
            if (mAvailableProcessors < 0) {
                mAvailableProcessors = 1;
            }
            mExecutorService = Executors.newFixedThreadPool(mAvailableProcessors, new ThreadFactory() {

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    // Priority 4 is one below Thread.NORM_PRIORITY (5), so log writing yields to
                    // normal work.
                    thread.setPriority(EXECUTOR_HANDLE_THREAD_PRIORITY);
                    thread.setName(TAG);

                    return thread;
                }
            });
        }
    }

    public static synchronized LogManager getInstance() {
        return INSTANCE;
    }

    private void submitTask(Runnable r) {
        checkExecutor();
        mExecutorService.submit(r);
    }

    public void init(Context context) {
        if(context != null){
            mContext = context.getApplicationContext();
            // The size is read only when a pool is built, so calling init after the first log does
            // not resize an existing pool.
            mAvailableProcessors = Runtime.getRuntime().availableProcessors();
        }
    }

    public void log(String path, String json) {
        submitTask(new LogTask(mContext, path, json));
    }
}
