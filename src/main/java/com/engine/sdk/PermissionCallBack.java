package com.engine.sdk;

/**
 * Outcome of PermissionManager.requestPermission. fail(true) means the user has to enable the
 * permission in system settings.
 */
public interface PermissionCallBack {

	/**
	 * 成功申请到权限回调
	 */
	void success();


	/**
	 * 权限申请失败回调
	 * @param isNeverShow 是否不再显示
	 */
	void fail(boolean isNeverShow);

}
