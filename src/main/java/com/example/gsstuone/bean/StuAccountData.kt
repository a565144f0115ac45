/*
 * Holds a student's service-fee totals, subsidy balance and payable-amount notice, with every
 * money value kept as a nullable string.
 */
package com.example.gsstuone.bean

/**
 * Every one of the nine fields may be null, so callers must check each value before they use it.
 */
data class StuAccountData(
    /**
     * 实际领取服务费
     */
    var all_real_money:String?,
    /**
     * 服务费使用
     */
    var all_use_money:String?,
    /**
     * 服务费剩余
     */
    var all_residual_money:String?,
    /**
     * 补贴账户余额
     */
    var all_account_money:String?,
    /**
     * 应领取服务费A类
     */
    var surplus_amount_a:String?,
    /**
     * 应领取服务费B类
     */
    var surplus_amount_b:String?,
    /**
     * 学员应缴费金额 0:不显示；1：显示
     */
    var show_tips_flag:Int?,
    /**
     * 学员应缴费金额文案
     */
    var tips_info:String?,
    /**
     * 学员应缴费金额
     */
    var damount_total:String?
)
