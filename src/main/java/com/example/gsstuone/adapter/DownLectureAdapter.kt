/*
 * Lists lecture items, titled by their 1-based position with the lecture name below, and draws the
 * row whose position equals posi in the selected style. Taps pass the item and its position to an
 * optional OnClickJiantou listener. The adapter never changes posi itself, so the caller sets it
 * and rebinds to move the highlight.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.example.gsstuone.R
import com.example.gsstuone.bean.jy.LookJyData
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class DownLectureAdapter(context: Context, layoutId: Int, datas: List<LookJyData>) :
    CommonAdapter<LookJyData>(context, layoutId, datas) {

    /**
     * -1 matches no position, so no row starts highlighted.
     */
    var posi = -1
    private var mOnClickJiantou: OnClickJiantou? = null

    override fun convert(
        holder: ViewHolder?,
        t: LookJyData?,
        position: Int
    ) {

        // Numbering is 1-based: position 0 is shown as lecture 1. Both non-null assertions throw
        // if the holder or item is null.
        holder!!.setText(R.id.item_download_title, "讲义" + (position + 1))
        holder.setText(R.id.item_download_content, t!!.lecture_name)

        val layout =
            holder.getView<LinearLayoutCompat>(R.id.item_download_layout)
        val view = holder.getView<View>(R.id.item_download_view)

        // Both branches set both backgrounds, so a recycled holder never keeps the selected style.
        if (position == posi) {
            layout.setBackgroundResource(R.mipmap.download_bg_ed)
            view.setBackgroundResource(R.mipmap.download_bg_selected)
        } else {
            layout.setBackgroundResource(R.mipmap.download_bg)
            view.setBackgroundResource(R.drawable.shape_down_select_cricle)
        }

        layout.setOnClickListener {
            // With no listener set, a tap does nothing.
            mOnClickJiantou?.onClickJt(t, position)
        }

    }

    interface OnClickJiantou {
        fun onClickJt(data: LookJyData, position: Int)
    }

    fun setOnClickJiantou(onClickJiantou: OnClickJiantou) {
        this.mOnClickJiantou = onClickJiantou
    }
}
