/*
 * Unlike ApolloList1 and ApolloList2, every field here is non-null, and it adds content.
 */
package com.example.gsstuone.bean.banner

data class ApolloPromise(
    val content: String,
    val icon_url: String,
    val name: String,
    val url: String,
    val url_type: Int
)
