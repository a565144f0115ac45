/*
 * Payment submission built with setters and serialized by fastjson, which names each key after its
 * getter: getOrder_id gives order_id and getAccount_price_b gives account_price_b.
 */
package com.example.gsstuone.bean.order;

import java.util.List;

/**
 * 订单支付提交参数（fastjson按getter写出）
 */
public class OrderSubmitEntity {
	/**
	 * Every field except coupon_number_list is a String, so amounts and ids are written as the
	 * caller formatted them, with no rounding or conversion here.
	 */
	private String order_id;
	private String student_code;
	private String phone;
	private String account_price;
	private String account_price_b;
	private String account;
	private String address_id;
	private String order_price;
	/**
	 * Serialized as a JSON array: an empty list gives [], while a null list is left out because
	 * fastjson skips null fields by default.
	 */
	private List<String> coupon_number_list;
	/**
	 * type is free text to this class; no value is checked here.
	 */
	private String type;
	/**
	 * The buried_ fields are plain strings set like the rest. A setter left uncalled keeps its
	 * field null, so that key is missing from the output.
	 */
	private String buried_ip;
	private String buried_os_version;
	private String buried_app_version;
	private String buried_device_id;
	private String buried_user_code;

	public String getOrder_id() {
		return order_id;
	}

	/**
	 * Each setter replaces the previous value, so one instance can be refilled and serialized
	 * again.
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStudent_code() {
		return student_code;
	}

	public void setStudent_code(String student_code) {
		this.student_code = student_code;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAccount_price() {
		return account_price;
	}

	public void setAccount_price(String account_price) {
		this.account_price = account_price;
	}

	public String getAccount_price_b() {
		return account_price_b;
	}

	public void setAccount_price_b(String account_price_b) {
		this.account_price_b = account_price_b;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getOrder_price() {
		return order_price;
	}

	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}

	public List<String> getCoupon_number_list() {
		return coupon_number_list;
	}

	public void setCoupon_number_list(List<String> coupon_number_list) {
		this.coupon_number_list = coupon_number_list;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBuried_ip() {
		return buried_ip;
	}

	public void setBuried_ip(String buried_ip) {
		this.buried_ip = buried_ip;
	}

	public String getBuried_os_version() {
		return buried_os_version;
	}

	public void setBuried_os_version(String buried_os_version) {
		this.buried_os_version = buried_os_version;
	}

	public String getBuried_app_version() {
		return buried_app_version;
	}

	public void setBuried_app_version(String buried_app_version) {
		this.buried_app_version = buried_app_version;
	}

	public String getBuried_device_id() {
		return buried_device_id;
	}

	public void setBuried_device_id(String buried_device_id) {
		this.buried_device_id = buried_device_id;
	}

	public String getBuried_user_code() {
		return buried_user_code;
	}

	public void setBuried_user_code(String buried_user_code) {
		this.buried_user_code = buried_user_code;
	}
}
