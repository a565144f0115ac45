/*
 * Binds tutoring entries to RecyclerView rows and passes row clicks to one listener set from
 * outside. Each bind restyles the time field, fills the text, and shows or hides a marker based on
 * has_looked. Clicks go through MyItemClick, which holds the row's item and reads the adapter's
 * listener only when the click happens.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.example.gsstuone.R
import com.example.gsstuone.bean.FudaoBean
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class MyFudaoAdapter(context: Context?, layoutId: Int, datas: MutableList<FudaoBean>?) :
    CommonAdapter<FudaoBean>(context, layoutId, datas) {
    private var onClickListener: ((FudaoBean) -> Unit)? = null

    override fun convert(holder: ViewHolder?, t: FudaoBean?, position: Int) {
        var holder = MyHolder(holder)

        // The style is reset on every bind, so recycled rows all start from the same look.
        holder.tvTime.setBackgroundResource(R.drawable.item_study_whtile_yuanjiao_bg)
        holder.tvTime.setTextColor(Color.parseColor("#9595A6"))

        // A null item throws here, so entries must be non-null.
        holder.tvTitle.text = t!!.title
        holder.tvTeacherName.text = t.user_name
        holder.tvTime.text = t.update_at
        holder.rightIcon.setBackgroundResource(R.mipmap.study_fudao_icon)
        holder.relativeLayout.setOnClickListener(MyItemClick(t))

        // 1 hides the marker and 0 shows it. Any other value sets nothing, so a recycled row keeps
        // its previous visibility.
        if (t.has_looked == 1) {
            holder.leftIcon.visibility = View.GONE
        } else if (t.has_looked == 0) {
            holder.leftIcon.visibility = View.VISIBLE
        }
    }

    inner class MyHolder(holder: ViewHolder?) {
        val tvTitle: AppCompatTextView = holder!!.getView(R.id.item_fragment_left_titile);
        val tvTime: TextView = holder!!.getView(R.id.item_fragment_left_classname);
        val tvTeacherName: AppCompatTextView = holder!!.getView(R.id.item_fragment_left_classtime);
        val rightIcon: ImageView = holder!!.getView(R.id.item_fragment_right_icon);
        val relativeLayout: RelativeLayout = holder!!.getView(R.id.item_fragment_layout)
        val leftIcon: View = holder!!.getView(R.id.item_fragment_left_icon);
    }

    fun setOnClickListener(onClickListener: ((FudaoBean) -> Unit)?) {
        this.onClickListener = onClickListener
    }

    inner class MyItemClick : View.OnClickListener {
        private var bean: FudaoBean

        constructor(t: FudaoBean) {
            this.bean = t
        }

        /**
         * The listener is read at click time, so setting it after rows are bound still works. With
         * no listener set, the click does nothing.
         */
        override fun onClick(v: View) {
            onClickListener?.let { it(bean) }
        }
    }
}
