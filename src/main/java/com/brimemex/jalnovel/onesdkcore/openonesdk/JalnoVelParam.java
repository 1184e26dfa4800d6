package com.brimemex.jalnovel.onesdkcore.openonesdk;

import java.util.HashMap;

/**
 * 通用方法调用的参数集合
 */
public class JalnoVelParam extends HashMap<String, Object> {
}
