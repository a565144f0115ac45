package com.example.gsstuone.data

/**
 * Five Boolean states, one per application type, filled by Gson from matching JSON field names.
 */
data class BackStudentType(
    val delete_user_info_state: Boolean,
    val refund_state: Boolean,
    val update_user_info_state: Boolean,
    val update_user_name_info_state: Boolean,
    val update_user_grade_info_state: Boolean
)
