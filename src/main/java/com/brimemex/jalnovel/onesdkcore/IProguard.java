package com.brimemex.jalnovel.onesdkcore;

/**
 * 混淆保留标记：实现此接口的类不被混淆
 */
public interface IProguard {
}
