/*
 * Wraps a code and message around a required page of study tasks.
 */
package com.example.gsstuone.bean.classlist

data class StudyTaskEntity(
    var code: Int? = 0,
    var message: String? = "",
    var data: PageStudyTask
)
