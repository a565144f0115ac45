/*
 * Shows EmployeeListData names and colors the text of the row at index posi with the highlight
 * color. Every other row gets the default color, and no background is changed.
 */
package com.example.gsstuone.adapter.shard

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import com.example.gsstuone.R
import com.example.gsstuone.bean.shared.EmployeeListData
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class InviteStudentButtomOneAdapter(context: Context?, layoutId: Int, datas: MutableList<EmployeeListData>?) 
    :CommonAdapter<EmployeeListData>(context, layoutId, datas) {
    /**
     * -1 matches no position, so no row is highlighted until the caller sets posi.
     */
    var posi=-1
    override fun convert(holder: ViewHolder, item: EmployeeListData?, position: Int) {
        val name = holder.getView<TextView>(R.id.invite_student_dialog_buttom_tv)
        name.text = item?.name
        if (position==posi){
            name.setTextColor(Color.parseColor("#14CC61"))
        }else{
            name.setTextColor(Color.parseColor("#323A43"))
        }
    }
}
