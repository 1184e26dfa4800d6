/*
 * Receives the outcome of each push task. A register result with code 1 first stores its data as
 * the device id, then answers every callback queued through addRegisterCallBack exactly once, with
 * success or with the failure code, and empties the queue. All other results are only logged at
 * debug level through the shared log helper.
 */
package com.tortatix.push;

import android.content.Context;
import android.os.RemoteException;

import com.tortatix.push.aidl.IPushManagerCallBack;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 各任务结果的分发: 注册结果保存设备id并回复等待中的打开推送回调, 其余结果记录日志
 */
public final class PushNotifier {
    private static final String TAG = "PushNotifier";
    private static final PushNotifier sInstance = new PushNotifier();
    /**
     * Guarded by this object's monitor; it holds callbacks that arrived since the last register
     * result.
     */
    private final List<IPushManagerCallBack> mRegisterCallBacks = new ArrayList<IPushManagerCallBack>();

    private PushNotifier() {
    }

    public static PushNotifier getInstance() {
        return sInstance;
    }

    /**
     * 等待下一次注册结果的回调
     */
    public synchronized void addRegisterCallBack(IPushManagerCallBack callBack) {
        mRegisterCallBacks.add(callBack);
    }

    public void notifyRegister(Context context, StandardBaseResult<?> result) {
        log("register", result);
        // Only code 1 counts as success; any other code, including the client-side -1, goes to
        // openPushFail below.
        if (result.getCode() == 1) {
            // The id is saved before callbacks run, so a callback that reads the account already
            // sees it; a null data value is saved as the text "null" by String.valueOf.
            PushAccountManager.getInstance().saveDeviceId(context, String.valueOf(result.getData()));
        }
        List<IPushManagerCallBack> callBacks;
        synchronized (this) {
            // Copying under the lock and calling outside it keeps callbacks that can throw
            // RemoteException from holding the lock, and a callback added during dispatch waits
            // for the next result.
            callBacks = new ArrayList<IPushManagerCallBack>(mRegisterCallBacks);
            mRegisterCallBacks.clear();
        }
        for (IPushManagerCallBack callBack : callBacks) {
            try {
                if (result.getCode() == 1) {
                    callBack.openPushSuccess();
                } else {
                    callBack.openPushFail(result.getCode());
                }
            } catch (RemoteException e) {
                LogUtils.e(TAG, "register callback error", e);
            }
        }
    }

    public void notifyAppInfoSync(Context context, StandardBaseResult<?> result) {
        log("appInfoSync", result);
    }

    public void notifyAppState(Context context, StandardBaseResult<?> result) {
        log("appState", result);
    }

    public void notifyNotice(Context context, StandardBaseResult<?> result) {
        log("notice", result);
    }

    public void notifyOffline(Context context, StandardBaseResult<?> result) {
        log("offline", result);
    }

    public void notifySync(Context context, StandardBaseResult<?> result) {
        log("sync", result);
    }

    public void notifyKeyValue(Context context, StandardBaseResult<?> result) {
        log("keyValue", result);
    }

    public void notifyAppCheck(Context context, StandardBaseResult<?> result) {
        log("appCheck", result);
    }

    private void log(String what, StandardBaseResult<?> result) {
        LogUtils.d(TAG, what + " code:" + result.getCode() + " message:" + result.getMessage()
                + " data:" + result.getData());
    }
}
