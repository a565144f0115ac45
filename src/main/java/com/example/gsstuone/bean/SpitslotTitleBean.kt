/*
 * Mutable holder of an id, a name, and creation and update time strings.
 */
package com.example.gsstuone.bean

data class SpitslotTitleBean(
    var id: String,
    var name: String,
    var createTime:String,
    var updateTime:String,
)
