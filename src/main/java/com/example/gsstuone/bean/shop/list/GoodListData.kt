package com.example.gsstuone.bean.shop.list

/**
 * The price stays a String, while the sales and stock counts are Int, and goods_status is a raw
 * Int code.
 */
data class GoodListData(
    var id:Int, //商品id
    var title:String, //商品标题
    var price:String, //商品价格
    var thumbnail_url:String, //商品缩略图
    var goods_type:String, //商品类型
    var goods_type_name:String,//商品类型名称

    var goods_content:String, //商品详情；
    var coupons_content:String, //优惠券详情

    val goods_order_num:Int,  //销售个数
    val inventory_number:Int,  //库存
    var goods_status:Int //标准销售状态
)
