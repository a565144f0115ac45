/*
 * Holds one goods listing's display and admin fields as mutable properties; price is an Int, and
 * every other field is a String.
 */
package com.example.gsstuone.bean.shop.list

data class GoodListInfoData(
    var title: String,
    var price: Int,
    var thumbnail_url: String,
    var goods_type: String,
    var goods_type_name: String,
    var goods_content: String,
    var coupons_content: String,
    var goods_status: String,
    var is_removed: String,
    var admin_id: String,
    var admin_name: String
)
