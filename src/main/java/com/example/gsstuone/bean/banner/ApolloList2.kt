/*
 * Mirrors the four nullable fields of ApolloList1, but as the separate type for the list2 of
 * ApolloData.
 */
package com.example.gsstuone.bean.banner

data class ApolloList2(
    val icon_url: String?,
    val name: String?,
    val url: String?,
    val url_type: Int?
)
