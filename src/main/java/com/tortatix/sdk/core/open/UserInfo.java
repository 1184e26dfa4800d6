package com.tortatix.sdk.core.open;

import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelUserInfo;

/**
 * 角色信息（旧版名称）
 * @deprecated
 */
@Deprecated
public class UserInfo extends JalnoVelUserInfo {
}
