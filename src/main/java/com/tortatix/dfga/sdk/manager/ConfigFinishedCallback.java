/*
 * Receives notice that a config fetch for a task id and run mode has finished.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.config.RunMode;

public abstract interface ConfigFinishedCallback {

	public abstract void onConfigFinished(Context context, int tid, RunMode type);
}
