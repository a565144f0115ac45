/*
 * Wraps a coupon list in one public field whose elements are DisCouponListEntity.
 */
package com.example.gsstuone.bean.orderxq;

import com.example.gsstuone.bean.coupon.DisCouponListEntity;

import java.util.List;

/**
 * 优惠券列表
 */
public class OrderXqDataList {
	public List<DisCouponListEntity> coupon_detail_list;
}
