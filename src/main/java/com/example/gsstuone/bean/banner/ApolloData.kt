/*
 * Groups three lists that may each be null, holding ApolloList1, ApolloList2 and ApolloPromise
 * items.
 */
package com.example.gsstuone.bean.banner

data class ApolloData (
    val list1: List<ApolloList1>?,
    val list2: List<ApolloList2>?,
    val promise: List<ApolloPromise>?
)
