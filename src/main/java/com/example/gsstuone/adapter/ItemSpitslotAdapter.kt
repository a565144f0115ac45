/*
 * Shows a ListView of spitslot titles. At most one row, the one whose index equals posi, gets the
 * highlighted background and text colour, and every other row gets the plain style.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import com.example.gsstuone.R
import com.example.gsstuone.bean.SpitslotTitleBean
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class ItemSpitslotAdapter(context: Context?, layoutId: Int, datas: MutableList<SpitslotTitleBean>?) :
    CommonAdapter<SpitslotTitleBean>(context, layoutId, datas) {
    /**
     * Index of the highlighted row. -1 matches no position, so nothing is highlighted. convert
     * reads it only while binding, so a new value appears only on rows bound afterwards.
     */
    var posi: Int = -1

    override fun convert(viewHolder: ViewHolder?, item: SpitslotTitleBean?, position: Int) {
        // Both holder and item must be non-null, because the !! throws otherwise.
        viewHolder!!.setText(R.id.item_spitslot_title, item!!.name)

        if (position == posi) {
            viewHolder?.setBackgroundRes(
                R.id.item_spitslot_title,
                R.drawable.shape_spitslot_header_bg_ed
            )
            viewHolder?.setTextColor(R.id.item_spitslot_title, Color.parseColor("#14CC61"))
        } else {
            viewHolder?.setBackgroundRes(
                R.id.item_spitslot_title,
                R.drawable.shape_spitslot_header_bg
            )
            viewHolder?.setTextColor(R.id.item_spitslot_title, Color.parseColor("#626273"))
        }
    }
}
