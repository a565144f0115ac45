package com.example.gsstuone.data

/**实体类 */
data class SchoolPjEntity(
    /**名字 */
    var sName: String,
    /**编号 */
    var sCode: String
)
