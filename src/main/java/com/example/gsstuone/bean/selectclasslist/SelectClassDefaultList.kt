/*
 * Immutable record of one class entry: course type code, name, integer price, tag and URL.
 */
package com.example.gsstuone.bean.selectclasslist

data class SelectClassDefaultList(val course_type:Int,
val name: String,
val price: Int,
val tag: String,
val url: String
)
