/*
 * Builds absolute directory paths of the form root + "/perfectPush/push/" + subDir, and creates
 * the directory before returning it. The root is external storage when it is mounted and the app's
 * private directory otherwise. getDbDir and getPushDir both go through buildPushDir, which calls
 * ensureDir, so a returned path is meant to exist.
 */
package com.tortatix.push.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 路径管理类
 */
public class PushDirs {
    private static final String TAG = PushDirs.class.getSimpleName();

    /**
     * 获取Push数据库存储的绝对路径
     * [存储根目录]/perfectPush/push/db/
     */
    public static String getDbDir(Context context) {
        return getPushDir(context, "db/");
    }

    /**
     * 获取Push所需文件存储的绝对路径
     * [存储根目录]/perfectPush/push/subDir/
     */
    public static String getPushDir(Context context, String subDir) {
        return buildPushDir(context, subDir);
    }

    /**
     * 判断dirPath文件夹是否存在，如果不存在则创建
     */
    public static void ensureDir(String dirPath) {
        // A null path is rejected with IllegalArgumentException rather than being passed to File.
        if (dirPath == null) {
            throw new IllegalArgumentException("createNewDir dirPath is Null");
        }

        File file = new File(dirPath);
        if (!file.exists()) {
            // The parents are created first because mkdir creates only the last path element and
            // does nothing if its parent is absent.
            File pFile = file.getParentFile();
            if (pFile != null && !pFile.exists()) {
                pFile.mkdirs();
            }
            file.mkdir();
        }
    }

    /**
     * 获取Push文件路径
     * /sdcardPath/perfectPush/push/subDir/ or [应用私有目录 app_应用包名]/perfectPush/push/subDir/
     */
    private static String buildPushDir(Context context, String subDir) {
        String pushDirPath;
        StringBuilder pushDirPathBuilder = new StringBuilder();
        // With an empty or null subDir the result ends in "/perfectPush/push/", while "db/" gives
        // ".../perfectPush/push/db/". The caller supplies any trailing slash.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            pushDirPathBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            pushDirPathBuilder.append("/perfectPush/push/").append(TextUtils.isEmpty(subDir) ? "" : subDir);
            pushDirPath = pushDirPathBuilder.toString();
        } else {
            pushDirPathBuilder.append(context.getDir(context.getPackageName(), Context.MODE_PRIVATE).getAbsolutePath());
            pushDirPathBuilder.append("/perfectPush/push/").append(TextUtils.isEmpty(subDir) ? "" : subDir);
            pushDirPath = pushDirPathBuilder.toString();
        }

        // The directory is checked and created on every call, so callers need not call ensureDir
        // themselves.
        ensureDir(pushDirPath);
        return pushDirPath;
    }

}
