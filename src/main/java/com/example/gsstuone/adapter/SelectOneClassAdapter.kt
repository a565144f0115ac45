/*
 * Fills one course card per SelectClassListData: a title with season and teaching-mode icon drawn
 * by SelectClassUtils, the time span, the lesson count, the school, the remaining places and the
 * price. The constructor's type decides whether the item_fragment_one or the item_fragment_xiao
 * block is visible.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.text.Html
import android.widget.TextView

import com.example.gsstuone.R
import com.example.gsstuone.bean.selectclasslist.SelectClassListData
import com.example.gsstuone.data.SelectClassUtils
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

/**
 * 选课列表条目：type 1 一对一，type 2 小班（显示价格）
 */
class SelectOneClassAdapter(context: Context?, layoutId: Int, datas: MutableList<SelectClassListData>?, private val type: Int)
    : CommonAdapter<SelectClassListData>(context, layoutId, datas) {

    override fun convert(viewHolder: ViewHolder?, itemData: SelectClassListData?, position: Int) {
        // If the holder or the item is null, the row is left as it was.
        if (viewHolder == null || itemData == null) return
        // teaching_type 2 gets the zx icon; any other value gets the msh icon.
        val icon = if (itemData.teaching_type == 2) R.mipmap.zx else R.mipmap.msh
        SelectClassUtils.getPanduanJiDu(mContext, itemData.season_id, itemData.course_name,
                viewHolder.getView<TextView>(R.id.item_fragment_class_title), icon)
        viewHolder.setText(R.id.item_fragment_class_time, itemData.start_time + "-" + itemData.end_time)
        viewHolder.setText(R.id.item_fragment_class_keshi, "共" + itemData.segment_count + "课次")
        // The school row is visible only for teaching_type 1, but its text is set either way.
        viewHolder.setVisible(R.id.item_fragment_class_school_layout, itemData.teaching_type == 1)
        viewHolder.setText(R.id.item_fragment_class_school, itemData.dept_name)
        viewHolder.getView<TextView>(R.id.item_fragment_class_me).text = Html.fromHtml(SelectClassUtils.setHtmlSYNum(itemData.surplus_quota))
        // A type other than 1 or 2 hides both blocks.
        viewHolder.setVisible(R.id.item_fragment_one, type == 1)
        viewHolder.setVisible(R.id.item_fragment_xiao, type == 2)
        // The price is written on every row, even when the price block is hidden.
        viewHolder.setText(R.id.item_fragment_xiao_price, "￥" + itemData.course_price)
    }
}
