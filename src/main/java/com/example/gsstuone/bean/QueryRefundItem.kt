/*
 * One page of refund orders, with paging indexes and counts beside the items.
 */
package com.example.gsstuone.bean

data class QueryRefundItem(
    val current_page_index: Int,
    val end_record_index: Int,
    val items: List<OrderListItem>,
    val page_size: Int,
    val start_record_index: Int,
    val total_item_count: Int,
    val total_page_count: Int
)
