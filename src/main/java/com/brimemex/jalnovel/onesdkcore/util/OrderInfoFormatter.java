/*
 * Turns an order-parameter object or a user-info object into multi-line "label:value" text, one
 * field per line. Each getter is read in a fixed order and appended to a buffer. The two static
 * helpers share no state, and each returns a new String.
 */
package com.brimemex.jalnovel.onesdkcore.util;

import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelOrderParams;
import com.brimemex.jalnovel.onesdkcore.openonesdk.JalnoVelUserInfo;

public class OrderInfoFormatter {
	
	/**
	 * Emits nineteen fields, each followed by a newline, so the result always ends with "\n". A
	 * null field shows as the text null, and a null params throws NullPointerException at the
	 * first getter.
	 */
	public static String formatOrderParams(JalnoVelOrderParams params){
		StringBuffer orderInfoSb = new StringBuffer();
		orderInfoSb.append("appName:").append(params.getAppName()).append("\n");
		orderInfoSb.append("balance:").append(params.getBalance()).append("\n");
		orderInfoSb.append("exchangeRate:").append(params.getExchangeRate()).append("\n");
		orderInfoSb.append("Lv:").append(params.getLv()).append("\n");
		orderInfoSb.append("orderNum:").append(params.getOrderNum()).append("\n");
		orderInfoSb.append("partyName:").append(params.getPartyName()).append("\n");
		orderInfoSb.append("price:").append(params.getPrice()).append("\n");
		orderInfoSb.append("productDesc:").append(params.getProductDesc()).append("\n");
		orderInfoSb.append("productId:").append(params.getProductId()).append("\n");
		orderInfoSb.append("productCount:").append(params.getProductCount()).append("\n");
		orderInfoSb.append("productName:").append(params.getProductName()).append("\n");
		orderInfoSb.append("roleId:").append(params.getRoleId()).append("\n");
		orderInfoSb.append("roleName:").append(params.getRoleName()).append("\n");
		orderInfoSb.append("serverId:").append(params.getServerId()).append("\n");
		orderInfoSb.append("serverName:").append(params.getServerName()).append("\n");
		orderInfoSb.append("vip:").append(params.getVip()).append("\n");
		orderInfoSb.append("company:").append(params.getCompany()).append("\n");
		orderInfoSb.append("currencyName:").append(params.getCurrencyName()).append("\n");
		orderInfoSb.append("ext:").append(params.getExt()).append("\n");
		return orderInfoSb.toString();
	}
	
	public static String formatUserInfo(JalnoVelUserInfo userInfo){
		StringBuffer userInfoSb = new StringBuffer();
		// Uses the same line format as formatOrderParams, but the final zoneName entry gets no
		// trailing newline. The text therefore ends with the zoneName value itself, which matters
		// when callers concatenate the two outputs.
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
