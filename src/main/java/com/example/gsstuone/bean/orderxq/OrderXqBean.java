/*
 * Order detail reply: code and message give status, and data holds the single order.
 */
package com.example.gsstuone.bean.orderxq;

/**
 * 订单详情返回
 */
public class OrderXqBean {
	private int code;
	private String message;
	private OrderXqData data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public OrderXqData getData() {
		return data;
	}
}
