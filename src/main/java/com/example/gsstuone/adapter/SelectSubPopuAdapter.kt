/*
 * Shows one cell per subject entry, displaying subject_name and hiding the title view. The cell
 * whose position equals pos gets the selected background and highlight text color, and every other
 * cell gets the gray style. The highlight changes only when cells are redrawn after pos is set.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.example.gsstuone.R
import com.example.gsstuone.bean.subject.SubjectListEntity
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

/*
*
*  描述: 班级适配器
*/
class SelectSubPopuAdapter(
    context: Context?,
    layoutId: Int,
    datas: MutableList<SubjectListEntity>
) : CommonAdapter<SubjectListEntity>(context, layoutId, datas) {

    /**
     * -1 leaves every cell unselected, because positions start at 0.
     */
    var pos = -1

    override fun convert(viewHolder: ViewHolder?, item: SubjectListEntity?, position: Int) {
        val holder = viewHolder!!
        val sub = holder.getView<TextView>(R.id.select_class_content)
        val title = holder.getView<TextView>(R.id.select_class_title)
        title.visibility = View.GONE

        // A null item throws here, because of the `!!`.
        sub.text = item!!.subject_name
        // Styling is set in both branches, because reused cell views would otherwise keep the
        // previous cell's style.
        if (pos == position) {
            sub.setBackgroundResource(R.drawable.item_select_class_title_dataed)
            sub.setTextColor(Color.parseColor("#14CC61"))
        } else {
            sub.setBackgroundResource(R.drawable.shape_select_class_gray_bg)
            sub.setTextColor(Color.parseColor("#ff626273"))
        }
    }
}
