/*
 * Binds subject names into a list or grid cell and marks the cell whose position equals pos as
 * selected. The title view is hidden in every cell. The colour and background are reset on each
 * bind, so only one cell looks selected at a time.
 */
package com.example.gsstuone.adapter.home

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.example.gsstuone.R
import com.example.gsstuone.bean.subject.SubjectListEntity
import com.example.utils.LogUtil
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

/**
 * 选择科目建班预约adapter
 */

class SelectSubjectSubscribeAdapter(context: Context?, layoutId: Int,
                                    datas: MutableList<SubjectListEntity>?)
    : CommonAdapter<SubjectListEntity>(context, layoutId, datas) {

    /**
     * -1 matches no position, so no cell is highlighted until the owner assigns an index.
     */
    var pos: Int = -1

    override fun convert(viewHolder: ViewHolder?, itemData: SubjectListEntity?, position: Int) {
        viewHolder!!.let {
            val content: TextView = viewHolder.getView<TextView>(R.id.select_class_content)
            val title: TextView = viewHolder.getView<TextView>(R.id.select_class_title)
            // The title view is always hidden, so each cell shows only the subject name.
            title.visibility = View.GONE
            LogUtil.i("aaaaaaaaa2" + "" + pos + "   " + position )
            content.text = itemData!!.subject_name
            // Both branches set the background and text colour, so a recycled cell never keeps the
            // selected look.
            if (pos == position) {
                content.setBackgroundResource(R.drawable.shape_select_class_orange_bg_four)
                content.setTextColor(Color.parseColor("#FF9900"))
            } else {
                content.setBackgroundResource(R.drawable.shape_select_class_gray_bg_four)
                content.setTextColor(Color.parseColor("#323A43"))
            }
        }
    }
}
