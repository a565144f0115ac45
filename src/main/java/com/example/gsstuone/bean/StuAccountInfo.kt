/*
 * Holds a student's code, name, grade, balance and bound phone, all as non-null strings, including
 * money.
 */
package com.example.gsstuone.bean

data class StuAccountInfo(
    /**
     * 学号
     */
    var student_code: String,
    /**
     * 学员姓名
     */
    var student_name: String,
    /**
     * 学员年级
     */
    var dept_name: String,
    /**
     * 账户余额
     */
    var money: String,
    /**
     * 绑定手机号
     */
    var phone: String
)
