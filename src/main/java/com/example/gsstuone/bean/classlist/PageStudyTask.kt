/*
 * One page of ClassListData results with its paging counters; the list may be null.
 */
package com.example.gsstuone.bean.classlist

data class PageStudyTask(
    var page_num: Int? = 0,
    var page_size: Int=0,
    var total: Int = 0,
    var list: List<ClassListData>?
)
