/*
 * Binds rows of exchanged-goods orders with the title, price, date and quantity, plus a status
 * label and an image chosen by goods_type and goods_order_status. Type "1" rows load a thumbnail
 * with Glide. Type "2" rows use a fixed icon and may show an expiry or used badge. Tapping a row
 * opens a dialog built by showDialog only for type "1" with status "2" or type "2" with status
 * "3". That dialog shows a number the user can copy to the clipboard.
 */
package com.example.gsstuone.adapter.shop

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.glide.CornersTransform
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.shop.list.GoodsOrderListData
import com.example.utils.DensityUtil
import com.example.utils.Tools
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class ExchangeListAdapter(context: Context, layoutId: Int, datas: MutableList<GoodsOrderListData>?) 
    : CommonAdapter<GoodsOrderListData>(context, layoutId, datas) {
    override fun convert(holder: ViewHolder?, t: GoodsOrderListData?, position: Int) {
        // The header view is visible only on the first row. It is hidden on all others, so a
        // recycled first-row view doesn't repeat it.
        val view = holder!!.getView<View>(R.id.item_exchange_header)
        if (position==0){
            view?.visibility=View.VISIBLE
        }else{
            view?.visibility=View.GONE
        }
        // The item must not be null, because t!! throws otherwise.
        holder?.setText(R.id.item_exchange_list_title,t!!.goods_name)
        holder?.setText(R.id.item_exchange_list_price,t?.price)
        // Only the text before the first space of create_time is shown, and a value with no space
        // is shown whole. A null create_time makes the !! throw.
        holder?.setText(R.id.item_exchange_list_date,"兑换时间:"+t?.create_time?.split(" ")!![0])
        holder?.setText(R.id.item_exchange_list_num,"数量:"+t?.num)
        val image = holder?.getView<AppCompatImageView>(R.id.item_growth_left_img)
        val layout = holder?.getView<LinearLayoutCompat>(R.id.item_exchange_list_layout)
        val type = holder?.getView<AppCompatTextView>(R.id.item_exchange_list_type)
        val used = holder?.getView<TextView>(R.id.item_growth_left_exchange_used)
        val expire = holder?.getView<TextView>(R.id.item_growth_left_exchange_expire)
        // Both badges are hidden first, and the type "2" branch then reveals at most one. A
        // recycled row therefore never keeps a badge from its earlier item.
        used?.visibility= View.GONE
        expire?.visibility= View.GONE
        // For type "1", status "1" shows the pending label in its own color, and any other status
        // shows the logistics-number label in the highlight color.
        if (t?.goods_type=="1"){
            if (t?.goods_order_status=="1"){
                type?.setText("待发货")
                type?.setTextColor(Color.parseColor("#FB9B0A"))
            }else{
                type?.setText("物流单号")
                type?.setTextColor(Color.parseColor("#14CC61"))
            }
            // The same drawable serves as placeholder and error image. The corner radius is the
            // px2dp result for 16, truncated to Int.
            val options = RequestOptions()
                .error(R.drawable.ic_baseline_photo_size_select_actual_24)
                .placeholder(R.drawable.ic_baseline_photo_size_select_actual_24)
                .transform(CornersTransform(DensityUtil.px2dp(mContext, 16f).toInt()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(mContext)
                .load(t?.thumbnail_url)
                .apply(options)
                .into(image as ImageView)
        }else if(t?.goods_type=="2"){
            // For type "2", only status "3" shows the code label and a badge picked by
            // classNotesOrderStatus. A value of 0 shows the expire view, 1 shows the used view
            // with "已过期", and 2 shows it with "已使用". Any other value leaves both badges hidden.
            if (t?.goods_order_status=="3"){
                type?.setText("兑换码")
                type?.setTextColor(Color.parseColor("#14CC61"))
                when(t?.classNotesOrderStatus){
                    0->{
                        expire?.visibility=View.VISIBLE
                    }
                    1->{
                        used?.visibility= View.VISIBLE
                        used?.setText("已过期")
                    }
                    2->{
                        used?.visibility= View.VISIBLE
                        used?.setText("已使用")
                    }
                }

            }else{
                type?.setText("待发货")
                type?.setTextColor(Color.parseColor("#FB9B0A"))
            }
            // Type "2" rows always use this fixed icon instead of a thumbnail.
            image?.setImageResource(R.mipmap.icon_item_growth_img)
        }
        
        // A new listener is set on each bind, so a recycled view captures its current item t.
        // Other type and status pairs do nothing on tap.
        layout?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if (t?.goods_type=="1"){
                    if (t?.goods_order_status=="2"){
                        // The logistics number becomes the copyable number, and logistics_campany
                        // fills the dialog's name line.
                        showDialog(t.goods_type,t.logistics_number,t.logistics_campany)
                    }
                    
                }else if(t?.goods_type=="2"){
                    if (t?.goods_order_status=="3") {
                        // The batch number becomes the copyable number, and expirationTime goes
                        // into the third parameter, which the dialog shows as the validity date.
                        showDialog(t.goods_type,t.batch_number,t.expirationTime)
                    }
                }
            }
        })


    }

    /**
     * The third parameter holds two kinds of data. For type "1" it is the company name, and for
     * type "2" it is the expiry text.
     */
    private fun showDialog(
        goodsType: String?, goodsNum: String?,logisticName:String?) {
        // mContext must be a BaseActivity, because the cast throws for any other Context.
        val dialog: Dialog = Tools.showDialog(mContext as BaseActivity)
        val view: View = Tools.showYzmDialog(mContext as BaseActivity, R.layout.dialog_exchange_logistics, dialog)
        val title: TextView = view.findViewById<TextView>(R.id.logistic_title)
        val name: TextView = view.findViewById<TextView>(R.id.logistic_name)
        val logisticNumber: TextView = view.findViewById<TextView>(R.id.logistic_number)
        val copyText: TextView = view.findViewById<TextView>(R.id.logistic_copy)
        val closeImage: ImageView = view.findViewById<ImageView>(R.id.logistic_img_close)
        val dataTime: TextView = view.findViewById<TextView>(R.id.logistic_data_time)
        // Type "1" shows the name line with the company and hides the date. Type "2" hides the
        // name and shows the date after "有效期至：". Other types change neither, and only the number
        // is filled.
        if (goodsType == "1") {
            name.visibility = View.VISIBLE
            title.text = "物流单号"
            name.text = logisticName
            dataTime.visibility = View.GONE
        } else if (goodsType == "2") {
            name.visibility = View.GONE
            title.text = "兑换码"
            dataTime.visibility = View.VISIBLE
            dataTime.text = "有效期至：" + logisticName
        }
        logisticNumber.text = goodsNum
        // Copy reads the number TextView's current text, stores it as a plain-text clip labelled
        // "text", and then shows the "复制成功" message.
        copyText.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                val cm: ClipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("text", logisticNumber.text.toString()))
                if (cm.hasPrimaryClip()) {
                    cm.primaryClip!!.getItemAt(0).text
                }
                Tools.showInfo(mContext,"复制成功")
            }
        })
       // Tapping the close icon dismisses the dialog.
       closeImage.setOnClickListener(object :View.OnClickListener{
           override fun onClick(v: View?) {
               dialog.dismiss()
           }
       })
    }
}
