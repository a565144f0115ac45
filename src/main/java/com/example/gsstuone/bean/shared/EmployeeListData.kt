/*
 * Immutable record of an employee's code, name and workCode, with a Float totalBalanceAmount.
 */
package com.example.gsstuone.bean.shared

data class EmployeeListData( val code: String,val name: String,val workCode: String,val totalBalanceAmount:Float)
