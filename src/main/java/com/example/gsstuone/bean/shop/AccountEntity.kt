/*
 * Gson maps each count from a capitalized JSON key into a String, while the unannotated
 * isOldStudent is matched by its own property name.
 */
package com.example.gsstuone.bean.shop

import com.google.gson.annotations.SerializedName

data class AccountEntity(
    @SerializedName("TotalCount") var totalCount: String,
    @SerializedName("RecommendCount") var recommendCount: String,
    @SerializedName("PaymentCount") var paymentCount: String,
    @SerializedName("AttendCount") var attendCount: String,
    @SerializedName("AuditionCount") var auditionCount: String,
    var isOldStudent:Boolean)
