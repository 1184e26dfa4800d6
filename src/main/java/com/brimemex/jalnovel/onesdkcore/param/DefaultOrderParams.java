/*
 * Turns the game's JalnoVelOrderParams into an order request by copying its fields one to one onto
 * the common order fields.
 */
package com.brimemex.jalnovel.onesdkcore.param;

import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;

/**
 * 默认下单参数：游戏传入的支付参数
 */
public class DefaultOrderParams extends BaseOrderParams {
    private String balance;
    private int exchangeRate;
    private String lv;
    private String orderNum;
    private String partyName;
    private int price;
    private String productDesc;
    private String productId;
    private int productCount;
    private String productName;
    private String roleId;
    private String roleName;
    private int serverId;
    private String serverName;
    private String vip;
    private String company;
    private String currencyName;
    private String ext;

    /**
     * Copies values at construction, so later changes to orderParams do not reach this object.
     * appName is the one field not copied, and validate is not called here, so unchecked values
     * pass through as given.
     */
    public DefaultOrderParams(JalnoVelOrderParams orderParams) {
        balance = orderParams.getBalance();
        exchangeRate = orderParams.getExchangeRate();
        lv = orderParams.getLv();
        orderNum = orderParams.getOrderNum();
        partyName = orderParams.getPartyName();
        // price and productCount are copied as ints with no range check.
        price = orderParams.getPrice();
        productDesc = orderParams.getProductDesc();
        productId = orderParams.getProductId();
        productCount = orderParams.getProductCount();
        productName = orderParams.getProductName();
        roleId = orderParams.getRoleId();
        roleName = orderParams.getRoleName();
        serverId = orderParams.getServerId();
        serverName = orderParams.getServerName();
        vip = orderParams.getVip();
        company = orderParams.getCompany();
        currencyName = orderParams.getCurrencyName();
        ext = orderParams.getExt();
    }
}
