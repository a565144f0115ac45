/*
 * Binds each map list entry to a RecyclerView row showing its address, distance and name, and
 * draws the row at index posi in a highlight color while all other rows use default colors. Each
 * row's click area forwards the bound entry and its position to onItemClickListener, so the caller
 * can react and move posi. Rows read posi only when they are bound, so after changing it the
 * caller must get the rows rebound before the highlight moves. Only the first row shows the spacer
 * view above it.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.example.gsstuone.R
import com.example.gsstuone.bean.MapListDataEntity
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 *  描述: 地图列表数据适配器
 */
class SelectMapListAdapter(
    context: Context,
    layoutId: Int,
    datas: MutableList<MapListDataEntity>
) : CommonAdapter<MapListDataEntity>(context, layoutId, datas) {

    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * selection is made.
     */
    var posi = 0

    override fun convert(
        holder: ViewHolder?,
        t: MapListDataEntity?,
        position: Int
    ) {

        // Looks up the row's five views again on every bind; the holder must not be null.
        var maps: MyMapListHolder = MyMapListHolder(holder)

        // The entry must not be null, because the `!!` throws here.
        maps.tvAddress.text = t!!.address
        // Only an exact "0KM" is blanked. For example, "1.5KM" is shown as it is, and so is
        // "0.0KM".
        maps.tvJuLi.text = if (t.diff_distance_desc.equals("0KM")) {
            ""
        } else {
            t.diff_distance_desc
        }
        maps.tvName.text = t.name
        // The lambda captures this bind's entry and position, so a recycled row reports the item
        // it was last bound to.
        maps.layout.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener.itemOnClick(t, position)
            }
        }
        // Both branches set all three colors, because recycled rows keep the colors from their
        // previous item.
        if (posi == position) {
            maps.tvAddress.setTextColor(Color.parseColor("#14CC61"))
            maps.tvJuLi.setTextColor(Color.parseColor("#14CC61"))
            maps.tvName.setTextColor(Color.parseColor("#14CC61"))
        } else {
            maps.tvAddress.setTextColor(Color.parseColor("#989EA6"))
            maps.tvJuLi.setTextColor(Color.parseColor("#989EA6"))
            maps.tvName.setTextColor(Color.parseColor("#323A43"))
        }
        // The spacer is hidden explicitly for every other row, because a recycled first row would
        // otherwise keep it visible.
        if (position == 0) {
            maps.viewMargin.visibility = View.VISIBLE
        } else {
            maps.viewMargin.visibility = View.GONE
        }
    }

    /************************************** 条目点击事件监听 Start *********************************************/
    lateinit var onItemClickListener: OnItemClickListener

    /**
     * 条目点击监听接口
     */
    interface OnItemClickListener {
        fun itemOnClick(t: MapListDataEntity, position: Int)
    }

    /************************************** 条目点击事件监听 End *********************************************/

    inner class MyMapListHolder(holder: ViewHolder?) {
        /**
         * Each view's type comes from the declared property type, so the layout's views must be
         * these classes or the cast fails.
         */
        var tvName: AppCompatTextView = holder!!.getView(R.id.item_map_list_school_name)
        var tvJuLi: AppCompatTextView = holder!!.getView(R.id.item_map_list_juli)
        var tvAddress: AppCompatTextView = holder!!.getView(R.id.item_map_list_address)
        var layout: LinearLayoutCompat = holder!!.getView(R.id.item_map_list_school_layout)
        var viewMargin: View = holder!!.getView(R.id.item_map_list_school_view)
    }
}
