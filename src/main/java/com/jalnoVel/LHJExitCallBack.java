/*
 * Handles the two exit paths of the channel SDK. When the game must show its own exit view, a
 * localized confirmation dialog ends the process on OK. When the channel has already shown one,
 * the activity is finished and the process killed at once.
 */
package com.jalnoVel;

import android.annotation.SuppressLint;

import com.engine.sdk.AlertDialogUtil;
import com.engine.sdk.ResourceUtil;
import com.brimemex.lhj.MainActivity;
import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback;

public class LHJExitCallBack implements IOneSDKAPICallback.IExitCallback{
    @SuppressLint("NewApi")
    @Override
    public void onGameHasExitView() {
        final String exitTip=MainActivity.getInstance().getResources().getString(ResourceUtil.getStringId(MainActivity.getInstance(), "exit_tip"));
        AlertDialogUtil.showAlert(MainActivity.getInstance(), exitTip,true,new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            // Cancel leaves the game running.
            @Override
            public void onClickCancleButton() {

            }
        });
    }

    @Override
    public void onChannelHasExitView() {
        MainActivity.getInstance().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
