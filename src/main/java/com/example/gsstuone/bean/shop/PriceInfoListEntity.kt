package com.example.gsstuone.bean.shop

/**
 * Both dateTime and priceNumber stay unparsed strings, so convert them before sorting or totals.
 */
data class PriceInfoListEntity(
    var  dateTime:String,//时间
    var shopName:String,//商品名称
    var priceNumber:String//价格
)
