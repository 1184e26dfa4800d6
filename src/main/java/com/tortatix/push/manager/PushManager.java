/*
 * Opens push for this app by finding or starting a push service, binding to it, and registering
 * this app's client id over AIDL, then relaying the outcome to an OnPushOpenCallBack. getInstance
 * must be called first because it stores the application context that every other step uses.
 * openPush checks whether the push service process or PushService is already running, possibly in
 * another package. It binds to that host, or else starts the service locally and binds to its own
 * package. onServiceConnected stores the binder and starts appRegister on a new thread, which
 * calls appRegist and unbinds at once. The binder, the bound flag and the host package are fields
 * shared by these callbacks and that thread.
 */
package com.tortatix.push.manager;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.tortatix.push.PushAccountManager;
import com.tortatix.push.PushAgent;
import com.tortatix.push.aidl.IPushManagerCallBack;
import com.tortatix.push.aidl.IPushService;
import com.tortatix.push.service.PushService;
import com.tortatix.push.util.LogUtils;

import java.util.List;

/**
 * A single-constant enum gives one instance per process.
 */
public enum PushManager {
    INSTANCE;
    private final String TAG = "PushManager";
    /**
     * Static and overwritten with the application context on every getInstance call. Until then it
     * is null, which the no-argument openPush does not check.
     */
    private static Context mContext;
    /**
     * Remote interface set in onServiceConnected and cleared on unbind or disconnect.
     */
    private IPushService mPushService;
    /**
     * True only between onServiceConnected and the next unbind or disconnect, and it guards
     * unbindService.
     */
    private boolean isBinded = false;

    private PushAgent.OnPushOpenCallBack mPushOpenCallBack;

    /**
     * Package whose PERFECT_PUSH service is bound. It is set by isServiceProcessRunning or
     * startPushService and may be reset to this app's package in bindPushService.
     */
    private String mPushServiceHostPackageName;

    public static PushManager getInstance(Context context) {
        mContext = context.getApplicationContext();
        return INSTANCE;
    }

    public PushAgent.OnPushOpenCallBack getPushOpenCallBack() {
        return mPushOpenCallBack;
    }

    public void openPush(PushAgent.OnPushOpenCallBack pushOpenCallBack) {
        // A null argument keeps any callback from an earlier call, so results still reach the
        // earlier listener.
        if (pushOpenCallBack != null) {
            mPushOpenCallBack = pushOpenCallBack;
        }
        if (mContext == null) {
            LogUtils.e(TAG, "PushManager----openPush fail context null");
            if (mPushOpenCallBack != null) {
                // 101 is the only failure code raised locally, and it means no context was stored.
                mPushOpenCallBack.openFail(101);
            }
            return;
        }
        if(!isServiceProcessRunning()){
            startPushService();
        }else{
            bindPushService();
        }
    }

    public void openPush(){
        if(!isServiceProcessRunning()){
            LogUtils.d(TAG,"openPush -------- is not ServiceProcessRunning");
            startPushService();
        }else{
            LogUtils.d(TAG,"openPush -------- is ServiceProcessRunning");
            bindPushService();
        }
    }

    /**
     * Processes are checked first and running services second, and the first match wins. Each
     * match records the host package and saves it through PushConfigManager only when it differs
     * from the saved value. It returns false when neither list matches.
     */
    private boolean isServiceProcessRunning() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessesInfoList = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessesInfoList) {
            if (appProcessInfo.processName.equals("com.perfect.push.service")) {
                // For a process the host is taken as the first package in its pkgList.
                mPushServiceHostPackageName = appProcessInfo.pkgList[0];
                //服务进程存在,宿主包名有变化时更新保存的包名
                if(!PushConfigManager.getInstance().getHostPackageName(mContext).equals(mPushServiceHostPackageName)){
                    PushConfigManager.getInstance().saveHostPackageName(mContext,mPushServiceHostPackageName);
                }
                LogUtils.e("PERFECT_PUSH","PushService Already Running, Host PackageName : [" + mPushServiceHostPackageName + "]");
                return true;
            }
        }

        // Matching by PushService's class name means another app that runs the same service class
        // also counts as a running host.
        List<ActivityManager.RunningServiceInfo> runningServicesInfoList = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServicesInfoList) {
            if ("com.perfect.push.service".equals(serviceInfo.process)
                    || PushService.class.getName().equals(serviceInfo.service.getClassName())) {
                mPushServiceHostPackageName = serviceInfo.service.getPackageName();
                //服务进程存在
                if(!PushConfigManager.getInstance().getHostPackageName(mContext).equals(mPushServiceHostPackageName)){
                    PushConfigManager.getInstance().saveHostPackageName(mContext,mPushServiceHostPackageName);
                }
                LogUtils.e("PERFECT_PUSH","PushService Already Running, Host PackageName : [" + mPushServiceHostPackageName + "]");
                return true;
            }
        }
        return false;
    }

    /**
     * The action is the host package plus ".intent.action.PERFECT_PUSH", and the intent is limited
     * to that package. For example, host "a.b" gives "a.b.intent.action.PERFECT_PUSH".
     */
    private void bindPushService() {
        try {
            LogUtils.e("PERFECT_PUSH","bindPushService start");
            Intent intent = new Intent();
            // a host of another package is bound only when it is signed as this app is
            if (mContext.getPackageManager().checkSignatures(mContext.getPackageName(), mPushServiceHostPackageName)
                    != PackageManager.SIGNATURE_MATCH) {
                mPushServiceHostPackageName = mContext.getPackageName();
            }
            intent.setAction(mPushServiceHostPackageName + ".intent.action.PERFECT_PUSH");//setAction
            intent.setPackage(mPushServiceHostPackageName);//setPackage
            Intent explicitIntent = getExplicitIntent(mContext,intent);
            // With no single matching service nothing is bound, so the open callback gets neither
            // success nor failure.
            if (explicitIntent == null) {
                LogUtils.e("PERFECT_PUSH","explicitIntent == null");
            } else {
                mContext.bindService(explicitIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Intent getExplicitIntent(Context context, Intent implicitIntent) {
        Intent explicitIntent = null;
        try {
            // Retrieve all services that can match the given intent
            final PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
            // Make sure only one match was found
            if (resolveInfo == null || resolveInfo.size() != 1) {
                return null;
            }
            // Get component info an create ComponentName
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;
            LogUtils.e("PERFECT_PUSH","getExplicitIntent packageName :" + packageName);
            LogUtils.e("PERFECT_PUSH","getExplicitIntent className :" + className);
            ComponentName component = new ComponentName(packageName, className);
            // The copy keeps the action and package of the original and adds the resolved
            // component.
            explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return explicitIntent;
    }

    /**
     * Unbinding only while bound makes a repeat call, or a call after disconnect, do nothing.
     */
    private void unbindPushService() {
        if (isBinded) {
            mContext.unbindService(mServiceConnection);
            mPushService = null;
            isBinded = false;
        }
    }

    /**
     * The locally started service is the host, so binding targets this app's own package.
     */
    private void startPushService(){
        PushService.start(mContext);
        mPushServiceHostPackageName = mContext.getPackageName();
        bindPushService();
    }

    /**
     * Passed to the service in appRegist, which reports the open result through it. Exceptions
     * from the app's callback are caught here so they are only logged and are not thrown back
     * across the binder call.
     */
    private IPushManagerCallBack.Stub mRegistCallBack = new IPushManagerCallBack.Stub() {
        @Override
        public void openPushSuccess() throws RemoteException {
            try {
                if(mPushOpenCallBack != null){
                    mPushOpenCallBack.openSuccess();
                }
            } catch (Exception e) {
                LogUtils.e("PERFECT_PUSH", "RegistCallBack Call openPushSuccess Error",e);
            }
        }

        @Override
        public void openPushFail(int errorCode) throws RemoteException {
            try {
                if(mPushOpenCallBack != null){
                    LogUtils.e(TAG,"PushManager----openPush fail code:"+errorCode);
                    mPushOpenCallBack.openFail(errorCode);
                }
            } catch (Exception e) {
                LogUtils.e("PERFECT_PUSH", "RegistCallBack Call openPushFail Error",e);
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                mPushService = IPushService.Stub.asInterface(service);
                isBinded = true;
                // Registration runs on every connect, including reconnects.
                appRegister();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPushService = null;
            isBinded = false;
        }
    };

    private void appRegister() {
        // A separate thread keeps the blocking remote appRegist call off the thread that delivers
        // ServiceConnection callbacks, which is the main thread.
        new Thread(new Runnable() {
            public void run() {
                if (isBinded && mPushService != null && mRegistCallBack != null) {
                    String appClientId = PushAccountManager.getInstance().getAccount(mContext).getAppClientId();
                    try {
                        if (mPushService != null) {
                            mPushService.appRegist(appClientId, mContext.getPackageName(), mRegistCallBack);
                            // The binding is dropped as soon as appRegist returns, so the result
                            // can arrive only through mRegistCallBack and a later openPush binds
                            // again.
                            unbindPushService();
                        } else {
                            LogUtils.e(TAG,"PushManager regist mPushService is null!!!!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!isBinded) {
                        LogUtils.e(TAG,"PushManager register isBinded false");
                    }
                    if (mPushService == null) {
                        LogUtils.e(TAG,"PushManager register mPushService == null");
                    }
                    if (mRegistCallBack == null) {
                        LogUtils.e(TAG,"PushManager register mRegistCallBack == null");
                    }
                }
            }
        }).start();
    }
}
