/*
 * Shows MapListDataEntity names and gives the row at index posi the highlight text color. Every
 * other row gets the default color.
 */
package com.example.gsstuone.adapter.shard

import android.content.Context
import android.graphics.Color
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.example.gsstuone.R
import com.example.gsstuone.bean.MapListDataEntity
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class InviteStudentButtomRightAdapter(context: Context?, layoutId: Int, datas: MutableList<MapListDataEntity>?) 
    : CommonAdapter<MapListDataEntity>(context, layoutId, datas) {
    /**
     * Starts at 0, so the first row is highlighted until the caller changes posi.
     */
    var posi=0
    override fun convert(holder: ViewHolder, item: MapListDataEntity?, position: Int) {

        val name = holder.getView<TextView>(R.id.invite_student_dialog_buttom_tv)
        val layout = holder.getView<LinearLayoutCompat>(R.id.invite_student_dialog_buttom_layout)
        name.text=item?.name
        // The else branch resets the color because row views are recycled and may still carry the
        // highlight from an earlier row.
        if (position== posi){
            name.setTextColor(Color.parseColor("#14CC61"))
        }else{
            name.setTextColor(Color.parseColor("#323A43"))
        }

    }
}
