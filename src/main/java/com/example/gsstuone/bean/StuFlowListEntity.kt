/*
 * Holds one payment record, linking a payment to its contract, student and department.
 */
package com.example.gsstuone.bean

/**
 * All fields are mutable non-null Strings, even the amount and date.
 */
data class StuFlowListEntity(
    var pay_date: String,
    var pay: String,

    var contract_code: String,
    var student_code: String,
    var student_name: String,

    var dept_code: String,
    var dept_name: String,
    var biz_id: String,
    var oss_file_key: String,
    var qiyuesuo: String,
    var qiyuesuoContract: String,
    var fujian: String,
    var is_wechat_web_pay: String,
    var invoice_id: String
)
