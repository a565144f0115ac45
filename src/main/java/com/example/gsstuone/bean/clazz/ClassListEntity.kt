package com.example.gsstuone.bean.clazz

/**
 * 年级
 */
data class ClassListEntity(
    val id: Int,
    val name: String
)
