/*
 * Pairs a subject's id and name with its hours value and a text description of those hours.
 */
package com.example.gsstuone.bean

data class Hours(
    val subjectId: Int,
    val subjectName: String,
    val sureHours: String,
    val sureHoursDesc: String
)
