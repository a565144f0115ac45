/*
 * Shows AreaLocationListData names in a list and marks one row as selected. The row whose position
 * equals posi gets the invite_selected_bg background and the highlight text color. Every other row
 * gets a white background and the default text color. convert reads posi only when a row is bound,
 * so a new posi shows only after the rows are bound again.
 */
package com.example.gsstuone.adapter.shard

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.example.gsstuone.R
import com.example.gsstuone.bean.shared.AreaLocationListData
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class InviteStudentButtomAdapter(context: Context?, layoutId: Int, datas: MutableList<AreaLocationListData>?) 
    : CommonAdapter<AreaLocationListData>(context, layoutId, datas) {
    /**
     * Starts at 1, so the second row is highlighted before any selection is made. A value outside
     * the list's index range highlights no row.
     */
    var posi= 1
    @SuppressLint("ResourceAsColor")
    override fun convert(holder: ViewHolder, item: AreaLocationListData?, position: Int) {
        val name = holder.getView<TextView>(R.id.invite_student_dialog_buttom_tv)
        val layout = holder.getView<LinearLayoutCompat>(R.id.invite_student_dialog_buttom_layout)
        name.text=item?.name
        // Both branches set the background and the text color. A recycled row view would otherwise
        // keep the selected styling of the row it showed before.
        if (position== posi){
            layout.setBackgroundColor(mContext.getResources().getColor(R.color.invite_selected_bg))
            name.setTextColor(Color.parseColor("#14CC61"))
        }else{
            layout.setBackgroundColor(mContext.getResources().getColor(R.color.white))
            name.setTextColor(Color.parseColor("#323A43"))
        }
    }


}
