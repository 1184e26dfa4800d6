/*
 * Mutable holder of one order id string, null until setOrderId is called.
 */
package com.brimemex.jalnovel.onesdkcore.bean;


/**
 * 当前订单信息，orderId为OneSDK服务器生成的订单号
 */
public class JalnoVelOrderInfo {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


}
