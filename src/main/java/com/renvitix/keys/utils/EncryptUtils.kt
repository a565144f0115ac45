/*
 * aesDecrypt ignores its argument, so callers always receive null.
 */
package com.renvitix.keys.utils

/**
 * key 字段的解密入口。此构建不带解密实现：不解出任何值，返回 null。
 */
object EncryptUtils {

    fun aesDecrypt(data: String?): String? {
        return null
    }
}
