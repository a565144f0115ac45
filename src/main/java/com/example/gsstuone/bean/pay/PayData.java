/*
 * Holds one payment record: merchant and transaction sequence ids, client IP, API version, pay
 * tool, status, amount, goods description and an Extra object. Every field is private behind a
 * get/set pair, and no method derives one field from another.
 */
package com.example.gsstuone.bean.pay;

public class PayData {
	private String mer_no;
	private String mer_tran_seq;
	private String pay_seq;
	private String client_ip;
	private String api_version;
	private String pay_tool;
	private int status;
	private float amount;
	private String goods_info;
	/**
	 * Null until setExtra is called. The getter returns the stored reference unchanged.
	 */
	private Extra extra;

	public void setExtra(Extra extra) {
		this.extra = extra;
	}

	public Extra getExtra() {
		return extra;
	}


	/**
	 * Takes a long, which Java widens to the float field when storing. A caller passing 1999 reads
	 * back 1999.0 from getAmount.
	 */
	public void setAmount(long amount) {
		this.amount = amount;
	}

	public float getAmount() {
		return amount;
	}

	public void setApi_version(String api_version) {
		this.api_version = api_version;
	}

	public String getApi_version() {
		return api_version;
	}

	public void setClient_ip(String client_ip) {
		this.client_ip = client_ip;
	}

	public String getClient_ip() {
		return client_ip;
	}

	public void setGoods_info(String goods_info) {
		this.goods_info = goods_info;
	}

	public String getGoods_info() {
		return goods_info;
	}

	public void setMer_no(String mer_no) {
		this.mer_no = mer_no;
	}

	public String getMer_no() {
		return mer_no;
	}

	public void setMer_tran_seq(String mer_tran_seq) {
		this.mer_tran_seq = mer_tran_seq;
	}

	public String getMer_tran_seq() {
		return mer_tran_seq;
	}

	public void setPay_seq(String pay_seq) {
		this.pay_seq = pay_seq;
	}

	public String getPay_seq() {
		return pay_seq;
	}

	public void setPay_tool(String pay_tool) {
		this.pay_tool = pay_tool;
	}

	public String getPay_tool() {
		return pay_tool;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
