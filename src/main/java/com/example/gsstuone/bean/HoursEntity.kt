/*
 * Holds a subject alias with its total hours, both kept as strings.
 */
package com.example.gsstuone.bean

data class HoursEntity(
    val subjectAlias: String,
    val totalHours: String
)
