package com.example.gsstuone.bean.shop

/**
 * Counts are held as String, so arithmetic needs parsing; all properties are mutable.
 */
data class AccountEntity(
    var TotalCount: String,
    var RecommendCount: String,
    var PaymentCount: String,
    var AttendCount: String,
    var AuditionCount: String,
    var isOldStudent:Boolean)
