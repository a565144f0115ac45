package com.example.gsstuone.bean.shop

/**
 * Every field is a String, Count included, so parse it before doing any arithmetic.
 */
data class ExChangePriceList(
    val Count: String,   //数量
    val businessDate: String,    //交易日
    val businessType: String,    //业务类型
    val businessTypeName: String,    //用途名称
    val inOutFlag: String    //收支账户
)
