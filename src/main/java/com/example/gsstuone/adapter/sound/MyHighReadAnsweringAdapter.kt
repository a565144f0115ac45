/*
 * Fills each list row from one Answer_list item, writing its idx followed by a dot into the number
 * view and its stem into the content view.
 */
package com.example.gsstuone.adapter.sound

import android.content.Context

import com.example.gsstuone.R
import com.example.gsstuone.bean.sound.readAnswer.Answer_list
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class MyHighReadAnsweringAdapter(context: Context?, layoutId: Int, datas: List<Answer_list?>?) : CommonAdapter<Answer_list?>(context, layoutId, datas) {
    override fun convert(viewHolder: ViewHolder?, item: Answer_list?, position: Int) {
        // For example, an idx of 3 is shown as "3.".
        viewHolder!!.setText(R.id.item_high_answer_num, item!!.idx.toString() + ".")
        viewHolder.setText(R.id.item_high_answer_content, item.stem.toString())
    }
}
