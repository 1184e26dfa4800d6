/*
 * Detects new screenshots by watching the media store's image tables. The first setListener call
 * registers observers on both image URIs. Each change queries the newest image, which is reported
 * once if its path looks like a screenshot and it was added in the last few seconds. Both
 * observers share mLastPath to suppress repeat reports.
 */
package com.engine.sdk;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * 监听系统截屏：设置监听后观察媒体库的图片变化，新加入且路径像截屏的图片回调 onShot
 */
public class ScreenShotListenManager {
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };
    /** 图片加入媒体库后多少秒内仍算作刚截的屏 */
    private static final long MAX_AGE_SECONDS = 10;

    private final Context mContext;
    private OnScreenShotListener mListener;
    private String mLastPath;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private ScreenShotListenManager(Context context) {
        mContext = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    /**
     * 设置监听并开始观察内部与外部存储的图片
     */
    public void setListener(OnScreenShotListener listener) {
        // Only the first call registers observers; later calls just swap the listener, so
        // observers are never registered twice.
        boolean start = mListener == null;
        mListener = listener;
        if (start) {
            // With a main-looper handler, onChange and the query it triggers both run on the main
            // thread.
            Handler handler = new Handler(Looper.getMainLooper());
            for (final Uri uri : new Uri[]{MediaStore.Images.Media.INTERNAL_CONTENT_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI}) {
                mContext.getContentResolver().registerContentObserver(uri, true, new ContentObserver(handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        handleMediaContentChange(uri);
                    }
                });
            }
        }
    }

    private void handleMediaContentChange(Uri uri) {
        Cursor cursor = null;
        try {
            // Rows are sorted newest first by add time, then by _ID to break ties within the same
            // second, so the first row is the latest image.
            cursor = mContext.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc, " + MediaStore.Images.ImageColumns._ID + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            // DATE_ADDED is in seconds, so now is divided by 1000. E.g. now 1000 and added 995
            // gives 5 and is reported, while added 985 gives 15 and is ignored. abs also accepts a
            // small skew in either direction.
            if (path != null && !path.equals(mLastPath) && isScreenShot(path)
                    && Math.abs(System.currentTimeMillis() / 1000 - dateAdded) <= MAX_AGE_SECONDS) {
                // Remembered so that further change notifications for the same file do not fire
                // onShot again.
                mLastPath = path;
                mListener.onShot(path);
            }
        } catch (SecurityException e) {
            // 没有读取存储的权限时无法判断
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isScreenShot(String path) {
        // Locale.ROOT keeps case folding independent of the device language, e.g.
        // "Screenshot_01.png" becomes "screenshot_01.png" and matches.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
