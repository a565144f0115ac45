/*
 * Immutable holder for one home entry's icon, text, visibility, sign type and package string.
 */
package com.example.gsstuone.utils

data class HomeSecondEntity(
    val icon: Int,
    val text: String,
    val isVisibility: Int,
    val signType: Int,
    val urlPackage: String
)
