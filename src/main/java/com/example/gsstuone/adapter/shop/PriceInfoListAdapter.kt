/*
 * RecyclerView adapter that lists price records. Each row shows the formatted business date, the
 * business type name and the signed amount, with the amount colored by inOutFlag.
 */
package com.example.gsstuone.adapter.shop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color

import com.example.gsstuone.R
import com.example.gsstuone.bean.shop.ExChangePriceList
import com.example.utils.DateTime
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class PriceInfoListAdapter(mContext: Context, layoutId: Int, datas: MutableList<ExChangePriceList>) : CommonAdapter<ExChangePriceList>(mContext, layoutId, datas) {
    @SuppressLint("ResourceAsColor")
    override fun convert(holder: ViewHolder?, t: ExChangePriceList?, position: Int) {
        // Both holder and item must not be null, because the !! calls throw otherwise.
        holder!!.setText(R.id.item_price_list_time, DateTime.strTostr(t!!.businessDate))
        holder?.setText(R.id.item_price_list_type,t.businessTypeName)
        // "+" and "-" each set their own color. Any other flag sets no color, so a recycled view
        // keeps the previous row's color.
        if (t.inOutFlag=="+"){
            holder?.setTextColor(R.id.item_psice_list_number,Color.parseColor("#FF9900"))
        }else if(t.inOutFlag=="-"){
            holder?.setTextColor(R.id.item_psice_list_number,Color.parseColor("#14CC61"))
        }
        // The shown amount is the flag followed by Count, so "+" and 20 give "+20".
        holder?.setText(R.id.item_psice_list_number,t.inOutFlag+t.Count)
    }
}
