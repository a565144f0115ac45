/*
 * One page of ContractRecord items with current, size and total counters, none optional.
 */
package com.example.gsstuone.bean.contract

data class ContractEntity(
    val current: Int,
    val record: List<ContractRecord>,
    val size: Int,
    val total: Int
)
