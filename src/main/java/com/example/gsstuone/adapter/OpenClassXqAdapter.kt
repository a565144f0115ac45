/*
 * Binds each row of a video lesson list. On every call, convert looks up the three views through a
 * fresh MyItemHolder, then numbers the row, shows its video name and picks a status icon.
 */
package com.example.gsstuone.adapter

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.example.gsstuone.R
import com.example.gsstuone.bean.OpenClassVedioList
import com.example.utils.Tools
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class OpenClassXqAdapter(context: Context,layoutId: Int , datas: MutableList<OpenClassVedioList>):
CommonAdapter<OpenClassVedioList>(context, layoutId, datas){
    override fun convert(viewHolder: ViewHolder, item: OpenClassVedioList?, position: Int) {
        var holder=MyItemHolder(viewHolder)
        holder.tvTitle.text=item!!.video_name
        // Numbers are one-based and padded to two digits: position 0 shows 01, position 8 shows
        // 09, position 9 shows 10 and position 10 shows 11.
        if (position+1>9){
            holder.tvNum.text=(position+1).toString()
        }else{
            holder.tvNum.text="0"+(position+1)
        }

        // When Tools.setLoginType() returns true, every row gets icon_video_live. Otherwise only
        // the row at itemPosition 0 gets it and the rest get icon_video_liveed.
        if (Tools.setLoginType()){
            holder.imgType.setImageResource(R.mipmap.icon_video_live)
        }else{
            if (viewHolder.itemPosition==0){
                holder.imgType.setImageResource(R.mipmap.icon_video_live)
            }else{
                holder.imgType.setImageResource(R.mipmap.icon_video_liveed)
            }
        }

    }


    inner class MyItemHolder(viewHolder: ViewHolder){
        val tvNum:AppCompatTextView
        val tvTitle:AppCompatTextView
        val imgType:AppCompatImageView
        init{
            tvNum= viewHolder.getView<AppCompatTextView>(R.id.item_open_class_xq_num)
            tvTitle= viewHolder.getView<AppCompatTextView>(R.id.item_open_class_xq_title)
            imgType= viewHolder.getView<AppCompatImageView>(R.id.item_open_class_xq_type)
        }
    }
}
