/*
 * Central logging entry point. init stores the context, records the processor count for the worker
 * pool and, when the checker package is installed, binds a remote transport through LogRouter.
 * Each log call goes to LogRouter first, then is written to disk by a LogWriter on the pool only
 * while debug mode is on. When DownloadParams.checkMainLand is true, init also starts a task that
 * refreshes the debug flag.
 */
package com.brimemex.jalnovel.onesdkcore.log.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brimemex.jalnovel.onesdkcore.IProguard;
import com.brimemex.jalnovel.onesdkcore.log.remote.LogRouter;
import com.brimemex.jalnovel.onesdkcore.log.remote.RemoteLogTransport;
import com.brimemex.jalnovel.onesdkcore.net.DownloadParams;
import com.brimemex.jalnovel.onesdkcore.task.LogUploadTask;
import com.brimemex.jalnovel.onesdkcore.task.LogWriter;
import com.brimemex.jalnovel.onesdkcore.task.UpdateDebugTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 日志管理
 */
public class LogManager implements IProguard {
    private static final String TAG = "LogManager";
    private static final int EXECUTOR_HANDLE_THREAD_PRIORITY = 4;
    private static final LogManager INSTANCE = new LogManager();
    private static Context mContext;
    private ExecutorService mExecutorService;
    /**
     * Pool size; stays 1 until init, and is read only when a pool is created.
     */
    private int mAvailableProcessors;

    private LogManager() {
        this.mExecutorService = null;
        this.mAvailableProcessors = 1;
    }

    /**
     * Creates the pool lazily, and again after a shutdown; synchronized so concurrent submits
     * don't build two pools. The size is taken at creation, so a pool built before init keeps one
     * thread.
     */
    private synchronized void checkExecutor() {
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            if (mAvailableProcessors < 0) {
                mAvailableProcessors = 1;
            }
            mExecutorService = Executors.newFixedThreadPool(mAvailableProcessors, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable);
                    thread.setPriority(EXECUTOR_HANDLE_THREAD_PRIORITY);
                    thread.setName(TAG);
                    return thread;
                }
            });
        }
    }

    /**
     * Returns false until init has stored a context; otherwise each call asks DebugState afresh.
     */
    public static boolean getDebug() {
        if (mContext == null) {
            return false;
        }
        boolean isDebug = DebugState.getInstance().isDebug(mContext);
        Log.d(TAG, "isDebug = " + isDebug);
        return isDebug;
    }

    public static synchronized LogManager getInstance() {
        return INSTANCE;
    }

    /**
     * 提交一个线程执行
     */
    private void submitTask(Runnable r) {
        checkExecutor();
        mExecutorService.submit(r);
    }

    private void updateDebug() {
        new UpdateDebugTask(mContext).execute();
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // A later init replaces the stored context and sets and binds a new transport again.
        mContext = context;
        mAvailableProcessors = Runtime.getRuntime().availableProcessors();
        LogContextHolder.getInstance().setContext(context);
        if (LogRouter.getInstance().isCheckerInstalled(context)) {
            LogRouter.getInstance().setTransport(new RemoteLogTransport());
            LogRouter.getInstance().bind(context);
        }

        if (DownloadParams.checkMainLand()) {
            updateDebug();
        }
    }

    public boolean log(String tag, String log) {
        // Forwarded whatever the debug mode; LogRouter drops it while no transport is set.
        LogRouter.getInstance().sendLog(log);
        if (!getDebug()) {
            return false;
        }
        // File writes run on the pool so the caller isn't blocked by disk I/O.
        submitTask(new LogWriter(mContext, tag, log));
        return true;
    }

    /**
     * 用于获取当前的Activity对象
     *
     * @return true if activity != null
     */
    public boolean registerActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        LogContextHolder.getInstance().setActivity(activity);
        return true;
    }

    public void upLoadLog() {
        new LogUploadTask(mContext).execute();
    }
}
