/*
 * Mutable record of three strings whose generated equals and hashCode follow reassignment.
 */
package com.example.gsstuone.bean

data class OpenBankItemData(
    var bankCode: String,
    var bankName: String,
    var Pinyin: String
)
