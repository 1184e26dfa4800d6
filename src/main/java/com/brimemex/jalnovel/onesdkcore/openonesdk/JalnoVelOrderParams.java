/*
 * Holds the payment fields a game fills in through setters before paying, and checks the required
 * ones with validate. Numeric fields start at 0 and string fields at null until set, so an
 * untouched instance fails validate on orderNum. DefaultOrderParams copies these values, all
 * except appName, into the order request.
 */
package com.brimemex.jalnovel.onesdkcore.openonesdk;

import android.text.TextUtils;

import com.brimemex.jalnovel.onesdkcore.util.exception.JalnoVelParamException;

/**
 * 游戏传入的支付参数
 */
public class JalnoVelOrderParams {
    private String appName;
    private String balance;
    /**
     * exchangeRate is stored as given, and validate does not check it.
     */
    private int exchangeRate;
    private String lv;
    private String orderNum;
    private String partyName;
    /**
     * price is a plain int; validate rejects zero and negative values.
     */
    private int price;
    private String productDesc;
    private String productId;
    /**
     * productCount, like price, must be above 0 to pass validate.
     */
    private int productCount;
    private String productName;
    private String roleId;
    private String roleName;
    /**
     * serverId is an int, so an unset server reads as 0, whereas serverName reads as null.
     */
    private int serverId;
    private String serverName;
    private String vip;
    private String company;
    private String currencyName;
    /**
     * ext is copied on unchanged and is never checked.
     */
    private String ext;

    public String getAppName() {
        return appName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * 校验支付必填参数：游戏订单号、商品id、商品名不能为空，价格和数量必须大于0
     */
    public void validate() {
        // Checks run in this order and stop at the first failure, so with orderNum set, productId
        // empty and price 0, the message is productId is empty.
        if (TextUtils.isEmpty(orderNum)) {
            // TextUtils.isEmpty treats both null and a zero-length string as empty, but a string
            // of spaces passes.
            throw new JalnoVelParamException("orderNum is empty");
        }
        if (TextUtils.isEmpty(productId)) {
            throw new JalnoVelParamException("productId is empty");
        }
        if (TextUtils.isEmpty(productName)) {
            throw new JalnoVelParamException("productName is empty");
        }
        // Example: price 1 and productCount 0 get past this check and fail on the next one.
        if (price <= 0) {
            throw new JalnoVelParamException("price <= 0");
        }
        if (productCount <= 0) {
            throw new JalnoVelParamException("productCount <= 0");
        }
    }

}
