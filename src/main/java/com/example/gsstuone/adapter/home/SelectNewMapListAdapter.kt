/*
 * Renders a list of map locations as rows with a name and an address, and highlights the row whose
 * position equals posi. Each bind attaches a click handler that forwards the item and its position
 * to an optional OnItemClickListener. Nothing in the adapter changes posi, so the highlight moves
 * only when the owner sets it and rebinds the rows.
 */
package com.example.gsstuone.adapter.home

import android.content.Context
import android.graphics.Color
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.example.gsstuone.R
import com.example.gsstuone.bean.MapListDataEntity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class SelectNewMapListAdapter(context: Context, layoutId: Int, datas: MutableList<MapListDataEntity>) :
    CommonAdapter<MapListDataEntity>(context, layoutId, datas) {

    /**
     * Callback that receives the bound entity and the adapter position it was bound at.
     */
    interface OnItemClickListener {
        fun itemOnClick(t: MapListDataEntity, position: Int)
    }

    /**
     * Row clicks check isInitialized first, so a tap before any listener is assigned does nothing
     * instead of throwing.
     */
    lateinit var onItemClickListener: OnItemClickListener
    /**
     * Starts at 0, so the first row is highlighted until the owner picks another position.
     */
    var posi = 0
    override fun convert(holder: ViewHolder?, t: MapListDataEntity?, position: Int) {
        val myViewHolder = MyMapListHolder(holder)
        myViewHolder.apply {
            tvAddress.setText(t!!.address)
            tvName.setText(t.name)
            // The handler is replaced on every bind and captures that bind's t and position.
            layout?.setOnClickListener {
                if (this@SelectNewMapListAdapter::onItemClickListener.isInitialized) {
                    onItemClickListener.itemOnClick(t, position)
                }
            }
            // Both branches set the colours and background because row views are recycled; without
            // the else branch, a reused view would keep an old highlight.
            if (posi == position) {
                tvAddress.setTextColor(Color.parseColor("#FF9900"))
                tvName.setTextColor(Color.parseColor("#FF9900"))
                layout?.setBackgroundResource(R.drawable.select_new_school_bg)
            } else {
                tvAddress.setTextColor(Color.parseColor("#989EA6"))
                tvName.setTextColor(Color.parseColor("#000000"))
                layout?.setBackgroundResource(R.drawable.shape_dialog_recommed_edit_bg)
            }
        }
    }

    /**
     * Looks up the three row views once per bind; holder!! throws if the ViewHolder is null.
     */
    inner class MyMapListHolder(holder: ViewHolder?) {
        var tvName: AppCompatTextView = holder!!.getView(R.id.item_map_list_school_name)
        var tvAddress: AppCompatTextView = holder!!.getView(R.id.item_map_list_address)
        var layout: RelativeLayout = holder!!.getView(R.id.item_map_list_school_layout)
    }
}
