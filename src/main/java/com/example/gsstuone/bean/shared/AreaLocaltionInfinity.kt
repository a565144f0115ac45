/*
 * An area node with code and name, whose childs list holds the Child entries one level down.
 */
package com.example.gsstuone.bean.shared

data class AreaLocaltionInfinity(val childs: List<Child>,val code: String,val name: String)
