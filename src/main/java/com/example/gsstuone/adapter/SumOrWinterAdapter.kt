/*
 * Binds each HoursEntity into two text views: the subject alias with a fixed hours suffix, and
 * totalHours turned into text by a string template so it can be passed to setText.
 */
package com.example.gsstuone.adapter

import android.content.Context
import com.example.gsstuone.R
import com.example.gsstuone.bean.HoursEntity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class SumOrWinterAdapter(
    context: Context,
    layoutId: Int,
    datas: MutableList<HoursEntity>
) : CommonAdapter<HoursEntity>(context, layoutId, datas) {
    override fun convert(holder: ViewHolder?, t: HoursEntity?, position: Int) {
        holder?.setText(R.id.itemClassTimeSubjectName,"${t?.subjectAlias}(课时)")
        holder?.setText(R.id.itemClassTimeSubjectTime,"${t?.totalHours}")
    }
}
