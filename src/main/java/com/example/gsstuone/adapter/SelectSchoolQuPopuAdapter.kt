/*
 * Shows one cell per school-district entry, displaying its name and hiding the title view. The
 * cell at index pos is drawn with the selected background and highlight color, and the rest use
 * the gray style. The caller sets pos and then has the list redraw.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.example.gsstuone.R
import com.example.gsstuone.bean.SchoolQuListBean
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

/*
*
*  描述: 学区列表适配器
*/
class SelectSchoolQuPopuAdapter(
    context: Context?,
    layoutId: Int,
    datas: MutableList<SchoolQuListBean>
) : CommonAdapter<SchoolQuListBean>(context, layoutId, datas) {

    /**
     * -1 highlights nothing, because list positions start at 0.
     */
    var pos = -1

    override fun convert(viewHolder: ViewHolder?, item: SchoolQuListBean?, position: Int) {
        val holder = viewHolder!!
        val sub = holder.getView<TextView>(R.id.select_class_content)
        val title = holder.getView<TextView>(R.id.select_class_title)
        title.visibility = View.GONE

        // A null item throws here, because of the `!!`.
        sub.text = item!!.name
        // Both branches restore the styling, because reused cell views would otherwise keep the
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
