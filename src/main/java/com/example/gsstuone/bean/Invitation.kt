/*
 * Immutable record of an integer type and three strings, compared field by field.
 */
package com.example.gsstuone.bean

data class Invitation(
    val in_type: Int,
    val student_code: String,
    val phone: String,
    val student_name: String
)
