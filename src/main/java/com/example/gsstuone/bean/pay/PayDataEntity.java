/*
 * Pairs an integer result type with a PayData payload. The data field stays null until setData is
 * called.
 */
package com.example.gsstuone.bean.pay;

public class PayDataEntity {
	private int result_type;
	private PayData data;

	public void setData(PayData data) {
		this.data = data;
	}

	public PayData getData() {
		return data;
	}

	public void setResult_type(int result_type) {
		this.result_type = result_type;
	}

	public int getResult_type() {
		return result_type;
	}
}
