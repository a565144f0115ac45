/*
 * Binds menu entries into RecyclerView rows, each showing a name and a Glide-loaded icon. A tap on
 * the row layout is passed to itemOnClickMenuListener together with the row position.
 */
package com.example.gsstuone.adapter.home

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.example.gsstuone.R
import com.example.gsstuone.bean.banner.ApolloList1
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class MySecondDialogMenuAdapter(
    context: Context?,
    layoutId: Int,
    datas: MutableList<ApolloList1>?
) :
    CommonAdapter<ApolloList1>(context, layoutId, datas) {
   /**
    * Optional; while this is null, taps on a row do nothing.
    */
   var itemOnClickMenuListener: ItemOnClickMenuListener? = null

    override fun convert(viewHolder: ViewHolder?, item: ApolloList1?, position: Int) {

        viewHolder?.apply {
            this.setText(R.id.item_second_menu_text,item?.name)
            Glide.with(mContext)
                .load(item?.icon_url)
                .into(this.getView<ImageView>(R.id.item_second_menu_icon))
            this.setOnClickListener(R.id.item_second_menu_layout, View.OnClickListener {
                if (itemOnClickMenuListener!=null){
                    // The position reported here is the one captured when the row was bound.
                    itemOnClickMenuListener?.onClickView(position,it)
                }
            })
        }
    }

    interface ItemOnClickMenuListener{
        fun onClickView(position: Int, view: View)
    }

}
