package com.example.gsstuone.bean

/**
 * 分享海报：背景图与二维码链接
 */
data class SharedPicBean(
    val img: String?,
    val link: String?
)
