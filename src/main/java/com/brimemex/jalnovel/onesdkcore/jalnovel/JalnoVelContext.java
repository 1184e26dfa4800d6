/*
 * Holds the game's Activity in one static field shared across the process; isRegisterActivity is
 * true once a non-null Activity is set, and setting null clears it.
 */
package com.brimemex.jalnovel.onesdkcore.jalnovel;

import android.app.Activity;

/**
 * 保存游戏注册的Activity
 */
public final class JalnoVelContext {

    private static Activity sGameActivity;

    public static Activity getGameActivity() {
        return sGameActivity;
    }

    public static void setGameActivity(Activity activity) {
        sGameActivity = activity;
    }

    public static boolean isRegisterActivity() {
        return sGameActivity != null;
    }
}
