/*
 * Holds one mutable seven-field record; data class equality, hashing and copy use all seven
 * fields.
 */
package com.example.gsstuone.bean

/**
 * Every field accepts null except member_grade, which must always be given.
 */
data class WholeStudentManagerData(
                                   var student_code: String?,
                                   var member_name:String?,
                                   var id:Int?,
                                   var student_member_flag:Int?,
                                   var member_code:String?,
                                   var member_mobile:String?,
                                   var member_grade:Int)
