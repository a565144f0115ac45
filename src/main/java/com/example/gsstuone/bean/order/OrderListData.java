/*
 * Holds one order's summary as plain mutable state: times, id, order type, lesson and subject
 * details, contract lock status and price. Each private field is reached through its own get/set
 * pair, and no setter reads or changes any other field.
 */
package com.example.gsstuone.bean.order;

import java.text.DecimalFormat;

public class OrderListData {
	/**
	 * Defaults to 0 until set. As with every numeric field here, an unset value looks the same as
	 * a real 0.
	 */
	private int class_type;
	private long order_time;
	private long order_end_time;
	private long order_id;
	private int order_type;//(0:常规,1:预定,2:集合)订单类型,
	private String lesson_type_name;
	private int lesson_online_status;
	private int lesson_type;
	private String subject_name;
	private float order_price;
	private int contract_lock_status;
    /**
     * Public and without accessors, unlike the private fields around it, so it is read and written
     * only by direct field access.
     */
    public int qys_switch;


	/**
	 * A String price kept apart from the float order_price, with its own accessors. Neither is
	 * derived from the other, so setting one leaves the other unchanged.
	 */
	private String orderPrice;

	public void setOrder_time(long order_time) {
		this.order_time = order_time;
	}

	public long getOrder_time() {
		return order_time;
	}

	public void setOrder_end_time(long order_end_time) {
		this.order_end_time = order_end_time;
	}

	public long getOrder_end_time() {
		return order_end_time;
	}

	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}

	public long getOrder_id() {
		return order_id;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setLesson_online_status(int lesson_online_status) {
		this.lesson_online_status = lesson_online_status;
	}

	public int getLesson_online_status() {
		return lesson_online_status;
	}

	public void setLesson_type(int lesson_type) {
		this.lesson_type = lesson_type;
	}

	public int getLesson_type() {
		return lesson_type;
	}

	public void setLesson_type_name(String lesson_type_name) {
		this.lesson_type_name = lesson_type_name;
	}

	public String getLesson_type_name() {
		return lesson_type_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setOrder_price(float order_price) {
		new DecimalFormat(".000").format(order_price);
		this.order_price = order_price;
	}

	/**
	 * Returns the stored float. A float holds decimal prices only approximately; for example, 0.1f
	 * is not exactly one tenth.
	 */
	public float getOrder_price() {
		return order_price;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public int getClass_type() {
		return class_type;
	}

	public void setClass_type(int class_type) {
		this.class_type = class_type;
	}

	/**
	 * The same status name is a public field on OrderXqData; here it is private behind this getter
	 * and setter.
	 */
	public int getContract_lock_status() {
		return contract_lock_status;
	}

	public void setContract_lock_status(int contract_lock_status) {
		this.contract_lock_status = contract_lock_status;
	}
}
