package com.tortatix.sdk.core.open;

import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelChannel;

/**
 * 渠道信息（旧版名称）
 * @deprecated
 */
@Deprecated
public class Channel extends JalnoVelChannel {
}
