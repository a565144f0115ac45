/*
 * Any caller of decrypt must handle UnsupportedOperationException, since no input yields a value.
 */
package com.renvitix.keys.utils

/**
 * 本地 key 文件的解密入口。此构建不带解密实现：调用即抛出 UnsupportedOperationException。
 */
object DESUtil {

    fun decrypt(data: String, key: String): String {
        throw UnsupportedOperationException("DES decryption is not available in this build")
    }
}
