package com.example.gsstuone.bean.contract

import java.io.Serializable

//合同记录
data class ContractRecord(
    val business_type: Int,
    val business_type_text: String,
    val callback_params: String,
    val callback_time: String,
    var class_code: String?,
    val contract_code: String,
    val contract_id: String,
    val contract_name: String,
    var contract_status: Int,
    var contract_status_text: String,
    val contract_type: Int,
    val contract_type_text: String,
    val create_time: String,
    val enclosure_url: String,
    val expire_time: String,
    val id: Int,
    val is_again: Boolean,
    val line_id: Long,
    val main_body: String,
    val nbiz_id: Long,
    val old_callback_time: String,
    val old_pdf_url: String,
    val pdf_url: String,
    val qiyuesuo_params: String,
    val reg: MutableList<ContractRecord>?,
    val sign_status: String,
    val sign_url: String,
    val student_code: String,
    var student_name: String,
    val update_time: Any,
    val zip_url : String,
    var isExpand: Boolean = false,
    var isDarkBg: Boolean = false
) : Serializable
