/*
 * Holds one goods order record as mutable properties; every field is a String except
 * classNotesOrderStatus, so price here is text, unlike the Int price in GoodListInfoData.
 */
package com.example.gsstuone.bean.shop.list

data class GoodsOrderListData(

    var num: String,
    var price: String,
    var student_code: String,
    var student_name: String,
    var goods_id: String,
    var goods_name: String,
    var goods_type: String,
    var goods_type_name: String,
    var goods_order_status: String,
    var logistics_campany: String,
    var thumbnail_url: String,
    var logistics_number: String,
    var batch_number: String,
    var create_time: String,
    var classNotesOrderStatus: Int,
    var expirationTime: String
)
