/*
 * Stand-in for the SwiftPass SDK's order request (not available from a package registry).
 */
package com.switfpass.pay.bean;

import java.io.Serializable;

public class RequestMsg implements Serializable {
	private double money;
	private String tokenId;
	private String tradeType;
	private String appId;

	public void setMoney(double money) {
		this.money = money;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTokenId() {
		return tokenId;
	}
}
