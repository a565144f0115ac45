/*
 * Pairs a non-null code and message with ApolloData that may be null.
 */
package com.example.gsstuone.bean.banner

data class ApolloDataEntity(
    val code: Int,
    val data: ApolloData?,
    val message: String
)
