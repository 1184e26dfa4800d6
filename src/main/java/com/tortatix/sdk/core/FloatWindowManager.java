/*
 * Holds a lazily created shared instance that records whether a float view was shown and whether
 * float-view support is present. Support is checked once, in the constructor, by loading the
 * FloatViewManager class by name and then asking hasView(); only showFloatWindow changes state, by
 * setting the shown flag.
 */
package com.tortatix.sdk.core;

import android.content.Context;

/**
 * @deprecated
 */
@Deprecated
public class FloatWindowManager {
	private static FloatWindowManager INSTANCE = null;

	private boolean hasFloatViewFunction;
	private boolean hasShow;

	public FloatWindowManager(Context context) {
		hasShow=false;
		mFloatViewPosition = 0;
		hasFloatViewFunction = false;
		mContext = null;
		mContext = context;
		hasFloatViewFunction = hasFloatViewFunction();
	}

	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static FloatWindowManager getInstant(Context context) {
		synchronized (FloatWindowManager.class) {
			if (INSTANCE == null){
				INSTANCE = new FloatWindowManager(context);
			}
		}
		return INSTANCE;
	}

	private boolean hasFloatViewFunction() {
		boolean result = false;
		try {
			Class managerClass = Class
					.forName("com.tortatix.sdk.core.ui.floatview.FloatViewManager");
			if (managerClass != null) {
				if (hasView()) {
					result = true;
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	private boolean hasView() {
		return false;
	}

	public void dismissFloatWindow() {
	}

	public void destroyFloatWindow() {
	}

	public void showFloatWindow() {
        hasShow=true;
	}
	
	public boolean hasShow(){
		return hasShow;
	}

	private void setFloatSetting(int floatViewPlace, Object object) {
		mFloatViewPosition = floatViewPlace;
	}

	public boolean isHasFloatViewFunction() {
		return hasFloatViewFunction;
	}
	
	private Context mContext;
	private int mFloatViewPosition;
}
