/*
 * Holds a goods list: a text total plus GoodListData items.
 */
package com.example.gsstuone.bean.shop.list

data class GoodListEntity(
    var total:String,
    var list:List<GoodListData>
)
