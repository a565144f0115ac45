/*
 * Holds one issue for a student: its Hours list, tip text, hour count and state.
 */
package com.example.gsstuone.bean

data class SubmitGotoClassData(
    val issueId: Int,
    val issueName: String,
    val listHours: List<Hours>,
    val remindTips: String,
    val studentCode: String,
    val sureHours: Int,
    val sureState: Int,
)
