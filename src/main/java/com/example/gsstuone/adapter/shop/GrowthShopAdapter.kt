/*
 * Binds shop goods with the title, content, price and image. Type "2" uses a fixed icon, and any
 * other type loads a rounded Glide thumbnail. Tapping the info layout opens ExChangeShopActivity
 * for type "2" or BuyShopInfoActivity otherwise, passing goods_id and totalPrice. One stock rule
 * is applied both in the click handler and in the button styling. A type "1" item with
 * goods_status 2 and no remaining stock ignores taps and shows the "即将上架" button.
 */
package com.example.gsstuone.adapter.shop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.glide.CornersTransform
import com.example.gsstuone.R
import com.example.gsstuone.activity.shopModule.BuyShopInfoActivity
import com.example.gsstuone.activity.shopModule.ExChangeShopActivity
import com.example.gsstuone.bean.shop.list.GoodListData
import com.example.utils.DensityUtil
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class GrowthShopAdapter(context: Context, layoutId: Int, datas: MutableList<GoodListData>?) 
    : CommonAdapter<GoodListData>(context, layoutId, datas) {
    /**
     * Read when a row is tapped, not when it is bound. A value set after binding still reaches the
     * started activity, and it is 0 if never set.
     */
    var totalPrice:Int=0
    override fun convert(viewHolder: ViewHolder?, item: GoodListData?, position: Int) {
        // A null holder ends binding here, so nothing below runs for it.
        if (viewHolder == null) return
        viewHolder?.setText(R.id.item_growth_title,item?.title)
        viewHolder?.setText(R.id.item_growth_info,item?.goods_content)
        viewHolder?.setText(R.id.item_growth_price,item?.price)
        val image = viewHolder?.getView<AppCompatImageView>(R.id.item_growth_left_img)
        // Only the exact value "2" uses the fixed icon. Any other value, null included, goes to
        // Glide.
        if (item?.goods_type=="2"){
            image?.setImageResource(R.mipmap.icon_item_growth_img)
        }else{
            val options = RequestOptions()
                .error(R.drawable.ic_baseline_photo_size_select_actual_24)
                .placeholder(R.drawable.ic_baseline_photo_size_select_actual_24)
                .transform(CornersTransform(DensityUtil.px2dp(mContext, 16f).toInt()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(mContext)
                .load(item?.thumbnail_url)
                .apply(options)
                .into(image as ImageView)
        }

        viewHolder?.getView<LinearLayoutCompat>(R.id.item_growth_info_layout)
            ?.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    // Remaining stock is inventory_number minus goods_order_num, so 10 − 10 gives
                    // 0. The item must not be null.
                    val num = item!!.inventory_number - item!!.goods_order_num
                    // A tap is ignored only when all three hold: status 2, remaining stock ≤ 0 and
                    // type "1". With 5 in stock and 7 ordered, num is −2, so a type "1" item is
                    // blocked but a type "2" item still opens.
                    if (item!=null&&item!!.goods_status==2){
                        if (num<=0){
                            if (item!!.goods_type=="1"){
                                return
                            }
                        }
                    }
                    val intent =Intent()
                    if (item?.goods_type=="2"){
                        intent.setClass(mContext,ExChangeShopActivity::class.java)
                    }else{
                        intent.setClass(mContext,BuyShopInfoActivity::class.java)
                    }
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("goods_id",item!!.id)
                    intent.putExtra("totalPrice",totalPrice)
                    mContext.startActivity(intent)
                }
            })
            
            // This repeats the click handler's stock rule, so the button label matches whether a
            // tap opens the item. Change both together.
            val num = item!!.inventory_number - item!!.goods_order_num
            if (item!!.goods_status==2&&num<=0&&item!!.goods_type=="1"){
                viewHolder?.setBackgroundRes(R.id.item_growth_once_exchange,R.drawable.shape_item_growth_not_buy)
                viewHolder?.setText(R.id.item_growth_once_exchange,"即将上架")
            }else{
                viewHolder?.setBackgroundRes(R.id.item_growth_once_exchange,R.drawable.shape_item_growth_once_buy)
                viewHolder?.setText(R.id.item_growth_once_exchange,"立即兑换")
            }
    }


}
