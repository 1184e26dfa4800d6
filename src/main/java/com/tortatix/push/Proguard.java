package com.tortatix.push;

/**
 * 标记接口：实现它的类在混淆时保持原名
 */
public interface Proguard {
}
