/*
 * Immutable value object with five string fields and an integer type, compared by value.
 */
package com.example.gsstuone.bean

data class ImageBean(
    val activity_name: String,
    val front_banner_url: String,
    val recommend_invite_url: String,
    val recommend_share_url: String,
    val recommended_receive_url: String,
    val type: Int
)
