package com.example.gsstuone.bean

/**
 * One grade in the grade picker: its id, its name and its stage (0 primary, 1 junior, 2 senior).
 */
data class SelectTitleClassListBean(
        var id: Int,
        var gradeName: String,
        var status: Int
)
