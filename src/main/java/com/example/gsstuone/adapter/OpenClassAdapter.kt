/*
 * Binds each open-class list row. convert wraps the row's ViewHolder in a MyHodler, which looks up
 * the six child views. It then fills those views from one OpenClassListData item and loads the
 * item's cover image with Glide. Only the first row shows the top spacer view, so the list gets a
 * gap above its first entry.
 */
package com.example.gsstuone.adapter

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.gsstuone.R
import com.example.gsstuone.bean.OpenClassListData
import com.example.view.RoundAngleImageView
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

/*
公开课列表数据
* */

class OpenClassAdapter(context: Context, layoutId: Int, datas: MutableList<OpenClassListData>)
    : CommonAdapter<OpenClassListData>(context, layoutId, datas) {
    override fun convert(viewHolder: ViewHolder?, item: OpenClassListData?, position: Int) {
        var hodler=MyHodler(viewHolder!!)
        // Grade and subject names are joined with no separator. The item is asserted non-null
        // here, so a null item throws before any later safe call runs.
        hodler.leftSubject.text= item!!.grade_name+item.subject_name
        hodler.rightTitle.text=item?.title
        hodler.rightLookNum.text=" "+item?.pv+"人观看"
        hodler.rightNumSpeak.text=item?.video_count+"讲"

        // A failed load shows the home_lunbo_zhanwei image. DiskCacheStrategy.NONE keeps Glide
        // from writing this image to its disk cache.
        val options = RequestOptions()
                .error(R.mipmap.home_lunbo_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(mContext).load(item?.phone_img).apply(options).into(hodler.leftImage)
        // Both branches set the visibility because a recycled row view can still carry the spacer
        // state of an earlier position.
        if(viewHolder.itemPosition==0){
            hodler.topView.visibility=View.VISIBLE
        }else{
            hodler.topView.visibility=View.GONE
        }
    }

    inner class MyHodler(holder:ViewHolder){
        val leftImage: RoundAngleImageView;
        val leftSubject: AppCompatTextView
        val rightTitle: AppCompatTextView
        val rightLookNum: AppCompatTextView
        val rightNumSpeak: AppCompatTextView
        val topView:View
        init {
            leftImage= holder.getView< RoundAngleImageView>(R.id.item_open_class_img)
            leftSubject= holder.getView<AppCompatTextView>(R.id.item_open_class_subject)
            rightTitle= holder.getView<AppCompatTextView>(R.id.item_open_class_title)
            rightLookNum= holder.getView<AppCompatTextView>(R.id.item_open_class_look_num)
            rightNumSpeak= holder.getView<AppCompatTextView>(R.id.item_open_class_num_speak)
            topView= holder.getView<View>(R.id.item_open_class_top_view)
        }
    }
}
