package com.example.gsstuone.bean.shop.list

// 商品订单列表
data class GoodsOrderListEntity(
    var page: String,
    var pageSize: String,
    var total: String,
    var list: List<GoodsOrderListData>
)
