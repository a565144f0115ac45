/*
 * Holds four nullable fields; ApolloList2 has the same fields, yet the two never compare equal.
 */
package com.example.gsstuone.bean.banner

data class ApolloList1(
    val icon_url: String?,
    val name: String?,
    val url: String?,
    val url_type: Int?
)
