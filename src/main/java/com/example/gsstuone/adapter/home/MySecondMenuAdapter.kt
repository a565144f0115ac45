/*
 * Binds second-level menu entries into grid or list rows, each with a name and a Glide-loaded
 * icon. A second, fuller list (dataMores) can override one row. When that list is long enough, the
 * row at position 3 shows its last entry instead of the row's own item.
 */
package com.example.gsstuone.adapter.home

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.example.gsstuone.R
import com.example.gsstuone.bean.banner.ApolloList1
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class MySecondMenuAdapter(
    context: Context?,
    layoutId: Int,
    datas: MutableList<ApolloList1>?,
    dataMores: MutableList<ApolloList1>
) :
    CommonAdapter<ApolloList1>(context, layoutId, datas) {
    /**
     * This is kept separately from datas and is read only for its size and last entry.
     */
    private val dataListMore = dataMores
    override fun convert(viewHolder: ViewHolder?, item: ApolloList1?, position: Int) {
        val lastIndex = dataListMore.size - 1
        viewHolder?.apply {
            // lastIndex > 4 means dataListMore has at least six entries. For example, with 8
            // entries lastIndex is 7, so row 3 shows dataListMore[7].
            if (lastIndex>4){
                if (position==3){
                    this.setText(R.id.item_second_menu_text,dataListMore[dataListMore.size-1].name)
                    Glide.with(mContext)
                        .load(dataListMore[dataListMore.size-1].icon_url)
                        .into(this.getView<ImageView>(R.id.item_second_menu_icon))
                }else{
                    this.setText(R.id.item_second_menu_text,item?.name)
                    Glide.with(mContext)
                        .load(item?.icon_url)
                        .into(this.getView<ImageView>(R.id.item_second_menu_icon))
                }

            }else{
                this.setText(R.id.item_second_menu_text,item?.name)
                Glide.with(mContext)
                    .load(item?.icon_url)
                    .into(this.getView<ImageView>(R.id.item_second_menu_icon))
            }
        }
    }
}
