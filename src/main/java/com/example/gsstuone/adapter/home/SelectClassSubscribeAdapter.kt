/*
 * Binds grade entries into selectable cells. Each cell shows the grade name and, for grade ids 1,
 * 7 and 10, a group title above it. pos holds the selected grade id, which convert compares with
 * each item's id to draw the highlight. The highlight is orange when mType is 0 and green for any
 * other value; unselected cells are gray. A caller changes pos and then refreshes the adapter to
 * move the highlight.
 */
package com.example.gsstuone.adapter.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.example.gsstuone.R
import com.example.gsstuone.bean.SelectTitleClassListBean
import com.example.utils.LogUtil
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class SelectClassSubscribeAdapter(
    context: Context?,
    layoutId: Int,
    datas: MutableList<SelectTitleClassListBean>?,
    type: Int = 0
) :
    CommonAdapter<SelectTitleClassListBean>(context, layoutId, datas) {
    /**
     * This stores a grade id, not a row position; -1 matches no id, so no cell is highlighted.
     */
    var pos = -1
    var mType = type

    override fun convert(viewHolder: ViewHolder?, item: SelectTitleClassListBean?, position: Int) {
        val selectClassContent = viewHolder!!.getView<TextView>(R.id.select_class_content)
        val selectClassTitle = viewHolder.getView<TextView>(R.id.select_class_title)

        // Ids 1, 7 and 10 each start a group and show its title text.
        if (item!!.id == 1 || item.id == 7 || item.id == 10) {
            selectClassTitle.visibility = View.VISIBLE
            if (item.id == 1) {
                selectClassTitle.text = "小学"
            }
            if (item.id == 7) {
                selectClassTitle.text = "初中"
            }
            if (item.id == 10) {
                selectClassTitle.text = "高中"
            }
        } else {
            // Cells with other ids hide the title but keep its space with INVISIBLE. Ids 4 to 6
            // use GONE instead, so their title takes no space.
            selectClassTitle.visibility = View.INVISIBLE
            if (item.id in 4..6) selectClassTitle.visibility = View.GONE
        }
        LogUtil.i("aaaaaaaaa2" + pos + "   " + position)
        selectClassContent.text = item.gradeName
        // For example, pos = 8 highlights the cell whose item id is 8, wherever that cell sits in
        // the list.
        if (pos == item.id) {
            if (mType == 0) {
                selectClassContent.setBackgroundResource(R.drawable.shape_select_class_orange_bg_four)
                selectClassContent.setTextColor(Color.parseColor("#FF9900"))
            } else {
                selectClassContent.setBackgroundResource(R.drawable.shape_select_class_14cc61_bg_four)
                selectClassContent.setTextColor(Color.parseColor("#14CC61"))
            }
        } else {
            selectClassContent.setBackgroundResource(R.drawable.shape_select_class_gray_bg_four)
            selectClassContent.setTextColor(Color.parseColor("#323A43"))
        }

    }
}
