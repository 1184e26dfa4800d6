package com.brimemex.jalnovel.onesdkcore.util;

import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelUserInfo;

public class OrderInfoFormatter {
	
	/**
	 * Builds one "key:value" line per order field, each ending in "\n", the last one included. A
	 * null String field prints as "null". A null params throws NullPointerException.
	 */
	public static String formatOrderParams(JalnoVelOrderParams params){
		StringBuffer orderInfoSb = new StringBuffer();
		String appName = params.getAppName();
		orderInfoSb.append("appName:").append(appName).append("\n");
		String balance = params.getBalance();
		orderInfoSb.append("balance:").append(balance).append("\n");
		// The int fields (exchangeRate, price, productCount, serverId) always print a number, with
		// 0 when unset.
		int exchangeRate = params.getExchangeRate();
		orderInfoSb.append("exchangeRate:").append(exchangeRate).append("\n");
		String lv = params.getLv();
		orderInfoSb.append("Lv:").append(lv).append("\n");
		String orderNum = params.getOrderNum();
		orderInfoSb.append("orderNum:").append(orderNum).append("\n");
		String partyName = params.getPartyName();
		orderInfoSb.append("partyName:").append(partyName).append("\n");
		int price = params.getPrice();
		orderInfoSb.append("price:").append(price).append("\n");
		String productDesc = params.getProductDesc();
		orderInfoSb.append("productDesc:").append(productDesc).append("\n");
		String productId = params.getProductId();
		orderInfoSb.append("productId:").append(productId).append("\n");
		int productCount = params.getProductCount();
		orderInfoSb.append("productCount:").append(productCount).append("\n");
		String productName = params.getProductName();
		orderInfoSb.append("productName:").append(productName).append("\n");
		String roleId = params.getRoleId();
		orderInfoSb.append("roleId:").append(roleId).append("\n");
		String roleName = params.getRoleName();
		orderInfoSb.append("roleName:").append(roleName).append("\n");
		int serverId = params.getServerId();
		orderInfoSb.append("serverId:").append(serverId).append("\n");
		String serverName = params.getServerName();
		orderInfoSb.append("serverName:").append(serverName).append("\n");
		String vip = params.getVip();
		orderInfoSb.append("vip:").append(vip).append("\n");
		String company = params.getCompany();
		orderInfoSb.append("company:").append(company).append("\n");
		String currencyName = params.getCurrencyName();
		orderInfoSb.append("currencyName:").append(currencyName).append("\n");
		String ext = params.getExt();
		orderInfoSb.append("ext:").append(ext).append("\n");
		return orderInfoSb.toString();
	}
	
	/**
	 * Same "key:value" layout as formatOrderParams, but the last line (zoneName) has no trailing
	 * "\n".
	 */
	public static String formatUserInfo(JalnoVelUserInfo userInfo){
		StringBuffer userInfoSb = new StringBuffer();
		userInfoSb.append("roleId:").append(userInfo.getRoleId()).append("\n")
				.append("roleName:").append(userInfo.getRoleName()).append("\n")
				.append("roleCreateTime:").append(userInfo.getRoleCreateTime()).append("\n")
				.append("lv:").append(userInfo.getLv()).append("\n")
				.append("vip:").append(userInfo.getVip()).append("\n")
				.append("balance:").append(userInfo.getBalance()).append("\n")
				.append("partyName(帮会):").append(userInfo.getPartyName()).append("\n")
				.append("zoneid(区服id):").append(userInfo.getZoneId()).append("\n")
				.append("zoneName(区服name):").append(userInfo.getZoneName());
		return userInfoSb.toString();
	}
}
