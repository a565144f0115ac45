/*
 * Binds each student record to a recycler row, showing the member's name and a numbered sign-up
 * label, with the update icon hidden on the first row only.
 */
package com.example.gsstuone.adapter.whole

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.example.gsstuone.R
import com.example.gsstuone.bean.WholeStudentManagerData
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class WholeStnManagerAdapter(context: Context?, layoutId: Int, datas: List<WholeStudentManagerData?>?) : CommonAdapter<WholeStudentManagerData?>(context, layoutId, datas) {
    override fun convert(holder: ViewHolder?, t: WholeStudentManagerData?, position: Int) {
        // A null holder or record returns early, leaving the row's views as they were.
        if (holder == null || t == null) {
            return
        }
        val update = holder.getView<AppCompatImageView>(R.id.item_student_manager_update)
        // Only position 0 hides the update icon; every later row shows it.
        update.setVisibility(if (position == 0) View.GONE else View.VISIBLE)

        holder.setText(R.id.item_student_manager_name, t.member_name)
        // The label counts from 1, so position 2 reads 报名学员3.
        holder.setText(R.id.item_student_manager_number, "报名学员" + (position+1))
    }
}
