/*
 * Wraps a single DataEntity with an integer code and a message string.
 */
package com.example.gsstuone.bean

data class SummerOrWinterEntity(
    val code: Int,
    val data: DataEntity,
    val message: String
)
