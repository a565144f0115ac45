package com.example.gsstuone.bean.shop

/**
 * The price is held as text, so parse it before comparing or summing.
 */
data class GrownShopEntity(
    var  title:String,//标题
    var  info:String,//详情
    var  price:String//价格
)
