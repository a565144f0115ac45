/*
 * Shows one text row per string and reports the tapped row's position to the listener given
 * through setClickListener.
 */
package com.example.gsstuone.adapter

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.example.gsstuone.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class DialogBottomPlayBackAdapter(context: Context, layoutId: Int, datas: List<String>?) :
    CommonAdapter<String>(context, layoutId, datas) {
    /**
     * lateinit: setClickListener must run before any row is tapped, or reading listener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: (Int) -> Unit
    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        val name =
            holder?.getView<AppCompatTextView>(R.id.item_play_back_list_name)
        // A null item is shown as empty text.
        name?.text = t ?: ""

        val layout =
            holder?.getView<LinearLayoutCompat>(R.id.item_play_back_list_layout)
        // The position is captured at bind time and handed to the listener unchanged.
        layout?.setOnClickListener {
            listener(position)
        }

    }

    fun setClickListener(listener: (Int) -> Unit){
        this.listener = listener
    }
}
