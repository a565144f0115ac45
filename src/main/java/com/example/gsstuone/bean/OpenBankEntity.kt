/*
 * Mutable holder pairing a pinyin string with an editable list of OpenBankItemData.
 */
package com.example.gsstuone.bean

data class OpenBankEntity(
    var pinyin: String,
    var items:MutableList<OpenBankItemData>)
