/*
 * Holds a student's codes and name with money amounts, all stored as strings rather than numbers.
 */
package com.example.gsstuone.bean

data class EceiptInfoEntity (
        var student_code: String,
        var student_name: String,
        var alias_code: String,
        var inv_max_money: String,
        var inv_has_money: String,
        var pass_price: String,
        var pay_price: String
)
