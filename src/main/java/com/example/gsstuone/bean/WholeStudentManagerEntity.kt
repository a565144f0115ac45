/*
 * Wraps a nullable list of WholeStudentManagerData with a nullable code and message.
 */
package com.example.gsstuone.bean

data class WholeStudentManagerEntity(var code:Int?,
                                     var message: String?,
                                     var data:List<WholeStudentManagerData>?)
