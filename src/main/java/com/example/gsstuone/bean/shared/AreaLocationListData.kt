/*
 * Immutable record that pairs an integer id with a name string.
 */
package com.example.gsstuone.bean.shared

data class AreaLocationListData( val id: Int,val name: String)
