/*
 * Binds third-level menu entries into rows with a name, a Glide-loaded icon and a background shape
 * chosen by row position.
 */
package com.example.gsstuone.adapter.home

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.example.gsstuone.R
import com.example.gsstuone.bean.banner.ApolloList2
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class MyThridMenuAdapter(context: Context?, layoutId: Int, datas: MutableList<ApolloList2>?) :
    CommonAdapter<ApolloList2>(context,layoutId,datas) {
    override fun convert(viewHolder: ViewHolder?, item: ApolloList2?, position: Int) {
        viewHolder?.apply {
            this.setText(R.id.item_home_thrid_menu_text,item?.name)
            Glide.with(mContext)
                    .load(item?.icon_url)
                    .into(this.getView<ImageView>(R.id.item_home_thrid_menu_icon))
            // Position 0 and any position beyond 2 keep the first shape. For example, row 3 gets
            // shape_home_thrid_one again, while rows 1 and 2 get their own shapes.
            var bg = R.drawable.shape_home_thrid_one
            when(position){
                1 -> bg = R.drawable.shape_home_thrid_two
                2 -> bg = R.drawable.shape_home_thrid_thrid
            }
            this.setBackgroundRes(R.id.item_home_thrid_menu_layout,bg)
        }
    }

}
