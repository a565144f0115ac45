/*
 * Fills ListView rows with one account record each: its real, used and remaining money and the
 * department name.
 */
package com.example.gsstuone.adapter

import android.content.Context
import com.example.gsstuone.R
import com.example.gsstuone.bean.StuAccountListData
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class ItemAccountAdapter(
    context: Context?,
    layoutId: Int,
    datas: MutableList<StuAccountListData>?
) :
    CommonAdapter<StuAccountListData>(context, layoutId, datas) {

    override fun convert(viewHolder: ViewHolder?, item: StuAccountListData?, position: Int) {
        // With a null holder or item nothing is set, so the row's views keep whatever text they
        // last showed.
        if (viewHolder != null && item != null) {
            viewHolder?.setText(R.id.item_account_shijiao, item.real_money)
            viewHolder?.setText(R.id.item_account_yihao, item.use_money)
            viewHolder?.setText(R.id.item_account_shangyu, item.residual_money)
            viewHolder?.setText(R.id.item_account_school, item.dept_name)
        }
    }
}
