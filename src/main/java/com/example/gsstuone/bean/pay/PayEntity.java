/*
 * Payment reply: code and message give status, and data holds the payment details.
 */
package com.example.gsstuone.bean.pay;

/**
 * 支付接口返回
 */
public class PayEntity {
	private int code;
	private String message;
	private PayDataEntity data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public PayDataEntity getData() {
		return data;
	}
}
