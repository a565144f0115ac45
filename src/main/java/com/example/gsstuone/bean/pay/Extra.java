/*
 * Payment parameters, each kept as a string and read through getters. timeStamp stays text, so
 * nothing here converts or checks it.
 */
package com.example.gsstuone.bean.pay;

/**
 * 第三方支付参数：支付宝只用body，微信用其余字段（package在调用处从原始JSON读取）
 */
public class Extra {
	private String body;
	private String appId;
	private String partnerid;
	private String prepay_id;
	private String nonceStr;
	private String timeStamp;
	/**
	 * sign is passed through as received; nothing in this class computes it.
	 */
	private String sign;

	public String getBody() {
		return body;
	}

	public String getAppId() {
		return appId;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getSign() {
		return sign;
	}
}
