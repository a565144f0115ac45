/*
 * A nested area level whose childs list is typed Any, so deeper entries keep no element type.
 */
package com.example.gsstuone.bean.shared

data class Child(val childs: List<Any>,val code: String,val name: String)
