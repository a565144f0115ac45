/*
 * Lists map locations with name, distance text and address, and makes each card start navigation
 * in an installed map app. A tap tries the com.baidu.BaiduMap package first, then
 * com.autonavi.minimap. If neither is installed, it shows a message asking the user to install
 * one.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bigman.wmzx.customcardview.library.CardView
import com.example.gsstuone.R
import com.example.gsstuone.bean.MapListDataEntity
import com.example.utilMap.MapUtils
import com.example.utils.Tools
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class MapListAdapter(context: Context, layoutId: Int, datas: MutableList<MapListDataEntity>) :
    CommonAdapter<MapListDataEntity>(context, layoutId, datas) {
    override fun convert(holder: ViewHolder?, t: MapListDataEntity?, position: Int) {
        // A new MyMapListHolder is built on every bind and looks up the four views again each
        // time. It throws if holder is null.
        var mHolder = MyMapListHolder(holder)
        t?.let {
            mHolder.tvAddress.text = it.address
            mHolder.tvJuLi.text = it.diff_distance_desc
            mHolder.tvName.text = it.name

            // The listener is replaced on each bind and captures the current item, so a recycled
            // card always navigates to the entry it now shows.
            mHolder.layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (MapUtils.isAvilible(mContext, "com.baidu.BaiduMap")) {//传入指定应用包名
                        MapUtils.goNaviByBaiDuMap(mContext, it.address)
                    } else {//未安装
                        if (MapUtils.isAvilible(mContext, "com.autonavi.minimap")) {//传入指定应用包名
                            // This branch passes latitude and longitude as strings plus the
                            // address, while the first branch passes only the address.
                            MapUtils.goNaviByGaoDeMap(mContext, it?.lat.toString(), it?.lng.toString(), it.address)
                        } else {//未安装
                            Tools.showInfo(mContext, "请安装百度或高德地图,才可以导航")
                        }
                    }
                }
            })
        }
    }

    inner class MyMapListHolder(holder: ViewHolder?) {
        var tvName: AppCompatTextView = holder!!.getView(R.id.item_map_list_school_name)
        var tvJuLi: AppCompatTextView = holder!!.getView(R.id.item_map_list_juli)
        var tvAddress: AppCompatTextView = holder!!.getView(R.id.item_map_list_address)
        var layout: CardView = holder!!.getView(R.id.item_map_list_school_layout)
    }
}
