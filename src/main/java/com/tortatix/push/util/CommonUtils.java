/*
 * Collects the device and account fields sent when a device registers. init must store the
 * application context first. getDeviceParams reads that context for the account, the package name
 * and the device UUID, and adds the model and OS release from Build and the fixed SDK and platform
 * codes.
 */
package com.tortatix.push.util;

import android.content.Context;
import android.os.Build;

import com.brimemex.framework.utils.DeviceUtils;
import com.tortatix.push.Constants;
import com.tortatix.push.PushAccountManager;
import com.tortatix.push.bean.PushAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册设备所需的机器信息
 */
public final class CommonUtils {
    private static Context sContext;

    private CommonUtils() {
    }

    /**
     * 推送所在进程启动时调用, 之后getDeviceParams才可用
     */
    public static void init(Context context) {
        // The application context is kept, so the static field never holds on to an activity.
        sContext = context.getApplicationContext();
    }

    public static Map<String, String> getDeviceParams() {
        PushAccount account = PushAccountManager.getInstance().getAccount(sContext);
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", account.getAppClientId());
        params.put("appKey", account.getAppKey());
        params.put("packageName", sContext.getPackageName());
        params.put("deviceUUID", DeviceUtils.getDeviceUUID(sContext));
        params.put("deviceName", Build.MODEL);
        params.put("sysVersion", Build.VERSION.RELEASE);
        params.put("sdkType", String.valueOf(Constants.SDK_TYPE_ONE));
        params.put("platform", String.valueOf(Constants.PLATFORM_TYPE_ANDROID));
        return params;
    }
}
