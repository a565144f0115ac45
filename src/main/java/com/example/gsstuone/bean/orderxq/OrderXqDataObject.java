/*
 * Carries the same coupon field typed as Object, so any value fits and readers must check its type
 * before casting.
 */
package com.example.gsstuone.bean.orderxq;

public class OrderXqDataObject {
	public Object coupon_detail_list;
}
