/*
 * Writes the channel SDK's initialisation outcome, including any failure reason, to the log under
 * the tag LHJ, and nothing else reacts to it.
 */
package com.jalnoVel;

import android.util.Log;

import com.brimemex.jalnovel.onesdkcore.jalnovel.IOneSDKAPICallback;

public class LHJInitCallBack implements IOneSDKAPICallback.IInitCallback {
    @Override
    public void onInitSucceed() {
        Log.d("LHJ", "initSucceed");
    }

    @Override
    public void onInitFailed(String reason) {
        Log.d("LHJ", "initFailed, reason:" + reason);
    }
}
