/*
 * Wraps a list of SubmitGotoClassData with an integer code and a message string.
 */
package com.example.gsstuone.bean

data class SubmitGotoClassList(
    val code: Int,
    val data: List<SubmitGotoClassData>,
    val message: String
)
