package com.tortatix.sdk.core;

import android.content.Context;

/**
 * @deprecated
 */
@Deprecated
public class FloatWindowManager {
	private static FloatWindowManager MINSTANT = null;

	private boolean hasFloatViewFunction;
	private boolean hasSHow;

	public FloatWindowManager(Context context) {
		hasSHow=false;
		mFVPosition = 0;
		hasFloatViewFunction = false;
		mContext = null;
		mContext = context;
		// hasView() always returns false, so this flag stays false even when the float view class
		// can be loaded.
		hasFloatViewFunction = hasFloatViewFunction();
	}

	/**
	 * Only the context from the first call is kept. Later calls return that same instance whatever
	 * context they pass.
	 */
	public static FloatWindowManager getInstant(Context context) {
		synchronized (FloatWindowManager.class) {
			if (MINSTANT == null){
				MINSTANT = new FloatWindowManager(context);
			}
		}
		return MINSTANT;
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

	/**
	 * This only sets the flag that hasShow() reports. Nothing is shown here.
	 */
	public void showFloatWindow() {
        hasSHow=true;
	}
	
	public boolean hasShow(){
		return hasSHow;
	}

	private void setFloatSetting(int floatViewPlace, Object object) {
		mFVPosition = floatViewPlace;
	}

	public boolean isHasFloatViewFunction() {
		return hasFloatViewFunction;
	}
	
	private Context mContext;
	private int mFVPosition;
}
