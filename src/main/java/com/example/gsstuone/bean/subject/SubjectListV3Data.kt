/*
 * Pairs an integer id with a subject name; both fields are read-only.
 */
package com.example.gsstuone.bean.subject

data class SubjectListV3Data(
    val id:Int,
    val subject_name:String
)
