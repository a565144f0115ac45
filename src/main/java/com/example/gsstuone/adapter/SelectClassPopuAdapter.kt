/*
 * Binds grade choices in a selection popup. Each row shows a grade name, an optional section
 * heading, and a highlight when its id equals pos.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.example.gsstuone.R
import com.example.gsstuone.bean.SelectTitleClassListBean
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

/**
 * 年级选择适配器
 */
class SelectClassPopuAdapter(context: Context?, layoutId: Int, datas: MutableList<SelectTitleClassListBean>?) :
    CommonAdapter<SelectTitleClassListBean>(context, layoutId, datas) {

    /**
     * Holds the id of the selected grade, or -1 when none is selected. convert reads it only while
     * binding, so a change shows once the rows rebind.
     */
    var pos=-1

    override fun convert(viewHolder: ViewHolder?, item: SelectTitleClassListBean?, position: Int) {
        val mPrimary=viewHolder!!.getView<TextView>(R.id.select_class_content)
        val tvTitle=viewHolder?.getView<TextView>(R.id.select_class_title) as TextView

        // Ids 1, 7 and 10 start the 小学, 初中 and 高中 sections and show a heading. Ids 4 to 6 drop the
        // heading space with GONE, and all other ids keep that space with INVISIBLE.
        if (item!!.id == 1||item.id ==7||item.id==10){
            tvTitle.visibility=View.VISIBLE
            if (item.id==1){
                tvTitle.text="小学"
            }
            if (item.id==7){
                tvTitle.text="初中"
            }
            if (item.id==10){
                tvTitle.text="高中"
            }
        }else{
            tvTitle.visibility=View.INVISIBLE
            if (item.id==4||item.id==5||item.id==6){
                tvTitle.visibility=View.GONE
            }
        }

        mPrimary!!.text = item.gradeName
        // The selected row gets the item_select_class_title_dataed background and green text.
        // Every other row is reset to the grey shape and grey text.
        if (pos==item.id){
            mPrimary!!.setBackgroundResource(R.drawable.item_select_class_title_dataed)
            mPrimary.setTextColor(Color.parseColor("#14CC61"))
        }else{
            mPrimary!!.setBackgroundResource(R.drawable.shape_select_class_gray_bg)
            mPrimary.setTextColor(Color.parseColor("#ff626273"))
        }
    }
}
