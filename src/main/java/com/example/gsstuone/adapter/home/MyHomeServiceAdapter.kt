/*
 * Binds each service promise into a list row: the name (empty text when null), the content text,
 * and an icon loaded by Glide from icon_url into the row's image view.
 */
package com.example.gsstuone.adapter.home

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.example.gsstuone.R
import com.example.gsstuone.bean.banner.ApolloPromise
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class MyHomeServiceAdapter(context: Context?, layoutId: Int, datas: MutableList<ApolloPromise>?) :
    CommonAdapter<ApolloPromise>(context,layoutId,datas) {
    override fun convert(holder: ViewHolder?, item: ApolloPromise?, position: Int) {
        holder?.apply {
            this.setText(R.id.item_home_service_title,item?.name?:"")
            this.setText(R.id.item_home_service_content,item?.content)
            Glide.with(mContext)
                    .load(item?.icon_url)
                    .into(this.getView<ImageView>(R.id.item_home_service_icon))
        }
    }
}
