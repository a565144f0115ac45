/*
 * Pairs two strings with four independent boolean flags in one immutable value.
 */
package com.example.gsstuone.bean

data class InviteStudentEntity(
    val stuName: String,
    val stuPhone: String,
    val frist: Boolean,
    val second: Boolean,
    val thrid: Boolean,
    val fourth: Boolean
)
