/*
 * Holds the detail of one order: identity and timestamps, several price figures, payment and
 * contract data, consignee details, class hour and class count pricing, and linked course and
 * coupon objects. Most fields are private behind get/set pairs. The fields from qys_switch through
 * contract_lock_status are public and have no accessors. Nested objects are held by reference, so
 * course_detail points at a SelectClassListData and course_list at OrderXqList rows exactly as the
 * setters received them. No field is computed from another, so figures such as surplus_price hold
 * only what was set.
 */
package com.example.gsstuone.bean.orderxq;

import com.example.gsstuone.bean.coupon.DisCouponListEntity;
import com.example.gsstuone.bean.selectclasslist.SelectClassListData;

import java.util.List;

public class OrderXqData {
	private long order_id;
	private long order_generate_time;
	private long order_end_time;
	private int order_type;
	/**
	 * The price fields down to surplus_price are independent floats. Nothing here checks that
	 * account_price plus surplus_price matches either quoted price.
	 */
	private float signed_price;//签约价格
	private float sign_price;//首次报价费用
	private float now_sign_price;
	private float account_price;//支付金额
	private float surplus_price;//剩余尾款
	private String contract_file;
	private long pay_time;
	private int order_online_status;
	private int pay_channel;
	private long order_time;
	private String consignee_name;
	private String consignee_phone;
	private String consignee_address;
	private String consignee_id;
	private int class_type;
	/**
	 * Class hours and class times are floats, so fractional counts such as 1.5 can be stored.
	 */
	private float class_hour;
	private float class_times;
	/**
	 * Unit prices are stored next to class_hour and class_times, not multiplied out. No total is
	 * derived from them here.
	 */
	private float unit_price_of_class_hour;
	private float unit_price_of_class_times;
	/**
	 * An int, not a boolean, so any integer can be stored; an unset value reads as 0.
	 */
	private int has_payed;
	/**
	 * The setter stores the given object itself, so later changes to that SelectClassListData show
	 * through this order.
	 */
	private SelectClassListData course_detail;//关联课程实体类
	/**
	 * Its getter, like the one for is_signature, is named isIs_ because the boolean getter prefix
	 * is added to a field name that already starts with is.
	 */
	private boolean is_app_create;
	/**
	 * Null until setCourse_list's coupon counterpart, setCoupon_detail_list, runs. The getter
	 * returns the same list object that was stored.
	 */
	private List<DisCouponListEntity> coupon_detail_list;
	/**
	 * A double, unlike the float prices above, so arithmetic mixing it with them is done in
	 * double.
	 */
	private double total_coupon_price;
	private boolean is_signature;
	private String contract_file_office;
	public int qys_switch;//是否启用企业合同
	public int qys_front_switch;
	public String qiyuesuo_contract;//企业合同地址
	/**
	 * Integer rather than int, so it stays null until assigned. Unboxing it while null throws
	 * NullPointerException.
	 */
	public Integer type;
	/**
	 * This and account_price_b are public floats that default to 0.0 and have no accessors.
	 */
	public float account;
	public float account_price_b;
	public int ntutor_type;
	public int category;
	public int contract_lock_status;
	/**
	 * Null until setCourse_list is called. Each element is an OrderXqList row.
	 */
	private List<OrderXqList> course_list;


	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}

	public long getOrder_id() {
		return order_id;
	}

	public void setOrder_generate_time(long order_generate_time) {
		this.order_generate_time = order_generate_time;
	}

	public long getOrder_generate_time() {
		return order_generate_time;
	}

	public void setOrder_end_time(long order_end_time) {
		this.order_end_time = order_end_time;
	}
	public long getOrder_end_time(){
		return order_end_time;
	}

	public void setOrder_type(int order_type) {
		this.order_type = order_type;
	}

	public int getOrder_type() {
		return order_type;
	}

	public void setSigned_price(float signed_price) {
		this.signed_price = signed_price;
	}

	public float getSigned_price() {
		return signed_price;
	}


	/**
	 * Stores the caller's list reference, so edits the caller makes afterwards are seen through
	 * getCourse_list.
	 */
	public void setCourse_list(List<OrderXqList> course_list) {
		this.course_list = course_list;
	}

	public List<OrderXqList> getCourse_list() {
		return course_list;
	}

	public void setSign_price(float sign_price) {
		this.sign_price = sign_price;
	}

	public float getSign_price() {
		return sign_price;
	}

	public void setNow_sign_price(float now_sign_price) {
		this.now_sign_price = now_sign_price;
	}

	public float getNow_sign_price() {
		return now_sign_price;
	}

	public void setAccount_price(float account_price) {
		this.account_price = account_price;
	}

	public float getAccount_price() {
		return account_price;
	}

	public void setSurplus_price(float surplus_price) {
		this.surplus_price = surplus_price;
	}

	public float getSurplus_price() {
		return surplus_price;
	}

	public void setContract_file(String contract_file) {
		this.contract_file = contract_file;
	}

	public String getContract_file() {
		return contract_file;
	}

	public long getPay_time() {
		return pay_time;
	}

	public void setPay_time(long pay_time) {
		this.pay_time = pay_time;
	}

	public int getOrder_online_status() {
		return order_online_status;
	}

	public void setOrder_online_status(int order_online_status) {
		this.order_online_status = order_online_status;
	}

	public int getPay_channel() {
		return pay_channel;
	}

	public void setPay_channel(int pay_channel) {
		this.pay_channel = pay_channel;
	}

	public int getHas_payed() {
		return has_payed;
	}

	public void setHas_payed(int has_payed) {
		this.has_payed = has_payed;
	}

	public long getOrder_time() {
		return order_time;
	}

	public void setOrder_time(long order_time) {
		this.order_time = order_time;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}

	public String getConsignee_phone() {
		return consignee_phone;
	}

	public void setConsignee_phone(String consignee_phone) {
		this.consignee_phone = consignee_phone;
	}

	public String getConsignee_address() {
		return consignee_address;
	}

	public void setConsignee_address(String consignee_address) {
		this.consignee_address = consignee_address;
	}

	public String getConsignee_id() {
		return consignee_id;
	}

	public void setConsignee_id(String consignee_id) {
		this.consignee_id = consignee_id;
	}

	public int getClass_type() {
		return class_type;
	}

	public void setClass_type(int class_type) {
		this.class_type = class_type;
	}

	public float getClass_hour() {
		return class_hour;
	}

	public void setClass_hour(float class_hour) {
		this.class_hour = class_hour;
	}

	public float getClass_times() {
		return class_times;
	}

	public void setClass_times(float class_times) {
		this.class_times = class_times;
	}

	public float getUnit_price_of_class_hour() {
		return unit_price_of_class_hour;
	}

	public void setUnit_price_of_class_hour(float unit_price_of_class_hour) {
		this.unit_price_of_class_hour = unit_price_of_class_hour;
	}

	public float getUnit_price_of_class_times() {
		return unit_price_of_class_times;
	}

	public void setUnit_price_of_class_times(float unit_price_of_class_times) {
		this.unit_price_of_class_times = unit_price_of_class_times;
	}

	public SelectClassListData getCourse_detail() {
		return course_detail;
	}

	public void setCourse_detail(SelectClassListData course_detail) {
		this.course_detail = course_detail;
	}

	/**
	 * Returns false until setIs_app_create(true) is called.
	 */
	public boolean isIs_app_create() {
		return is_app_create;
	}

	public void setIs_app_create(boolean is_app_create) {
		this.is_app_create = is_app_create;
	}

	public List<DisCouponListEntity> getCoupon_detail_list() {
		return coupon_detail_list;
	}

	public void setCoupon_detail_list(List<DisCouponListEntity> coupon_detail_list) {
		this.coupon_detail_list = coupon_detail_list;
	}

	public double getTotal_coupon_price() {
		return total_coupon_price;
	}

	/**
	 * Takes a double, matching the field. Passing one of the float prices widens it without loss.
	 */
	public void setTotal_coupon_price(double total_coupon_price) {
		this.total_coupon_price = total_coupon_price;
	}

	public boolean isIs_signature() {
		return is_signature;
	}

	public void setIs_signature(boolean is_signature) {
		this.is_signature = is_signature;
	}

	public String getContract_file_office() {
		return contract_file_office;
	}

	public void setContract_file_office(String contract_file_office) {
		this.contract_file_office = contract_file_office;
	}
}
