/*
 * Holds a student's money figures beside name and grade, all as non-null strings.
 */
package com.example.gsstuone.bean

data class StuAccountListData(

    var use_money: String,
    var residual_money: String,
    var account_money: String,
    var real_money: String,
    var student_name: String,
    var dept_name: String

)
