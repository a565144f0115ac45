/*
 * Holds a file's url and its name for a download.
 */
package com.example.gsstuone.bean

data class DataDownLaodBean (
        var url: String,//文件的url
        var filename: String//文件名称
)
