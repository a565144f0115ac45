/*
 * Groups a student code and an issue name with a list of HoursEntity records.
 */
package com.example.gsstuone.bean

data class DataEntity(
        val issueName: String,
        val listHours: List<HoursEntity>,
        val studentCode: String
)
