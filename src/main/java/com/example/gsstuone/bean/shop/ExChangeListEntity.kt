/*
 * Mutable record of one exchange entry whose fields are all strings except the integer type.
 */
package com.example.gsstuone.bean.shop

data class ExChangeListEntity(
    var title: String,
    var price: String,
    var dataTime: String,
    var num: String,
    var type: Int)
