/*
 * Order list reply: status comes in code and message and the orders in data, exposed through
 * getters only.
 */
package com.example.gsstuone.bean.order;

import java.util.List;

/**
 * 订单列表返回
 */
public class OrderListBean {
	private int code;
	private String message;
	private List<OrderListData> data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<OrderListData> getData() {
		return data;
	}
}
