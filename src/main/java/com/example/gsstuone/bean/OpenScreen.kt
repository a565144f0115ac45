/*
 * Mutable holder of a link URL plus separate pad and phone images.
 */
package com.example.gsstuone.bean

data class OpenScreen(
    var id: String,
    var name: String,
    var link_url: String,
    var pad_img: String,
    var phone_img: String
)
