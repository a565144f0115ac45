/*
 * Groups four counts stored as strings with a list of Invitation records.
 */
package com.example.gsstuone.bean

data class InviteListEntity(
    val recommend_count: String,
    val audition_count: String,
    val invitation_list: List<Invitation>,
    val payment_count: String,
    val attend_count: String
)
