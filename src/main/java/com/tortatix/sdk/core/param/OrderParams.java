package com.tortatix.sdk.core.param;

import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;

/**
 * 订单参数（旧版名称）
 * @deprecated
 */
@Deprecated
public class OrderParams extends JalnoVelOrderParams {
}
