/*
 * Holds one coupon list entry as an immutable value, keeping amounts such as price and full_amount
 * as strings and pairing several codes with a separate display-text field.
 */
package com.example.gsstuone.bean.coupon

/**
 * Being a data class, equals, hashCode and copy cover all 23 properties, each of which is non-null
 * with no default and must be given at construction.
 */
data class DisCouponListEntity(
    val channel: Int,
    val channel_text: String,
    val coupon_number: String,
    val coupon_status: String,
    val coupon_status_text: String,
    val date_time: String,
    val end_time: String,
    val full_amount: String,
    val id: Int,
    val is_available: Boolean,
    val number: String,
    val number_text: String,
    val price: String,
    val remark: String,
    val start_time: String,
    val surplus_quota: String,
    val threshold: Int,
    val title: String,
    val usage_status: Int,
    val use_object: Int,
    val use_object_text: String,
    val course_type_text:String,
    val counselor_way_text:String
)
