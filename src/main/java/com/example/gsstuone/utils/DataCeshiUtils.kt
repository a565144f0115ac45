/*
 * Declares an empty singleton object with no members.
 */
package com.example.gsstuone.utils

object DataCeshiUtils
