/*
 * Lists school contacts as "name  phone" rows and hides the divider on the last row. A tapped
 * row's item is reported through the OnCliackItemLinster callback.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.example.gsstuone.R
import com.example.gsstuone.bean.oneself.OneselfDataSchoolList
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class MyOneSelfDialogManagerAdapter : CommonAdapter<OneselfDataSchoolList> {
    /**
     * Must be assigned before any row is clicked, because reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onCliackItemLinster: OnCliackItemLinster
    /**
     * Holds the same list reference passed to the constructor. convert uses its size to find the
     * last row, so it must not be null.
     */
    var data: MutableList<OneselfDataSchoolList>?

    interface OnCliackItemLinster {
        fun itemLinster(data: OneselfDataSchoolList?)
    }

    constructor(context: Context?, layoutId: Int, datas: MutableList<OneselfDataSchoolList>?) :
            super(context, layoutId, datas) {
        this.data = datas
    }

    override fun convert(holder: ViewHolder?, t: OneselfDataSchoolList?, position: Int) {
        if (t != null) {
            holder?.setText(R.id.school_manager_content, t.name + "  " + t.phone)
        }
        val school_manager_view = holder?.getView<View>(R.id.school_manager_view)
        val school_manager_layout = holder?.getView<RelativeLayout>(R.id.school_manager_layout)
        // Example: with 3 entries, only position 2 hides the divider view.
        if (holder != null && position == data!!.size.minus(1)) {
            school_manager_view?.visibility = View.GONE
        } else {
            school_manager_view?.visibility = View.VISIBLE
        }
        school_manager_layout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onCliackItemLinster.itemLinster(t)
            }
        })
    }
}
