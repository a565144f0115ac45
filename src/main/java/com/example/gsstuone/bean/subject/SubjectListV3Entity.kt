/*
 * Wraps a list of SubjectListV3Data together with an integer code and a message string.
 */
package com.example.gsstuone.bean.subject

data class SubjectListV3Entity(
    val code:Int,
    val data:List<SubjectListV3Data>,
    val message:String
)
