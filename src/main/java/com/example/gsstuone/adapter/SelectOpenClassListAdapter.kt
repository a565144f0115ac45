/*
 * Fills one list cell per class entry, using only the content text view and hiding the title view.
 * Position 0 always shows the fixed label "全部" in place of that entry's name. The cell at index
 * pos gets the selected background and text color, and every other cell gets the gray style.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.example.gsstuone.R
import com.example.gsstuone.bean.clazz.ClassListEntity
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

/*
*
*  描述: 开课班级列表适配器
*/
class SelectOpenClassListAdapter(
    context: Context?,
    layoutId: Int,
    datas: MutableList<ClassListEntity>
) : CommonAdapter<ClassListEntity>(context, layoutId, datas) {

    /**
     * -1 matches no position, so no cell is highlighted until the caller sets an index.
     */
    var pos = -1

    override fun convert(viewHolder: ViewHolder?, item: ClassListEntity?, position: Int) {

        val holder = viewHolder!!
        val sub = holder.getView<TextView>(R.id.select_class_content)
        val title = holder.getView<TextView>(R.id.select_class_title)
        title.visibility = View.GONE


        // At position 0 the item is never read, so only the later positions need a non-null item.
        sub.text =
            if (position == 0) {
                "全部"
            } else {
                item!!.name
            }
        // Background and color are reset in both branches, because the list reuses cell views
        // between positions.
        if (pos == position) {
            sub.setBackgroundResource(R.drawable.item_select_class_title_dataed)
            sub.setTextColor(Color.parseColor("#14CC61"))
        } else {
            sub.setBackgroundResource(R.drawable.shape_select_class_gray_bg)
            sub.setTextColor(Color.parseColor("#ff626273"))
        }

    }
}
