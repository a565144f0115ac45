/*
 * Fills hot-recommended course rows with the course name and up to two tag labels, taken from a
 * comma-separated tag string. Each row's button opens a recommendation dialog for that row's item,
 * and a missing course name shows as empty text.
 */
package com.example.gsstuone.adapter.home

import android.content.Context
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.example.gsstuone.R
import com.example.gsstuone.bean.selectclasslist.SelectClassListData
import com.example.gsstuone.dialog.HomeDialogUtils
import com.example.utils.Tools
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class MyHomeHotRecommedAdapter(context: Context?, layoutId: Int, datas: MutableList<SelectClassListData>?) :
    CommonAdapter<SelectClassListData>(context,layoutId,datas) {

    override fun convert(holder: ViewHolder?, item: SelectClassListData?, position: Int) {
        holder?.apply {
            val courseName = item?.course_name?:""
            this.setText(R.id.item_home_hot_recommed_title,courseName)
            if (!Tools.isNull(item?.tag)){
                // When the tag has a comma, only the first two pieces are used. For example,
                // "A,B,C" shows "A" and "B". Each label is visible only if its piece passes
                // Tools.isNull.
                if (item?.tag!!.indexOf(",")!=-1){
                    val split = item.tag.split(",")
                    this.setVisible(R.id.item_home_hot_recommed_sign_one,!Tools.isNull(split[0]))
                    this.setVisible(R.id.item_home_hot_recommed_sign_two,!Tools.isNull(split[1]))
                    this.setText(R.id.item_home_hot_recommed_sign_one,split[0])
                    this.setText(R.id.item_home_hot_recommed_sign_two,split[1])
                }else{
                    // When the tag has no comma, the whole tag goes to the first label and the
                    // second label is hidden.
                    this.setVisible(R.id.item_home_hot_recommed_sign_one,!Tools.isNull(item.tag))
                    this.setVisible(R.id.item_home_hot_recommed_sign_two,false)
                    this.setText(R.id.item_home_hot_recommed_sign_one,item.tag)
                }
            }else{
                // If Tools.isNull reports the tag as null or empty, both labels are hidden.
                this.setVisible(R.id.item_home_hot_recommed_sign_one,false)
                this.setVisible(R.id.item_home_hot_recommed_sign_two,false)
            }
            this.setOnClickListener(R.id.item_home_hot_recommed_btn, View.OnClickListener {
                // The cast needs the adapter's context to be an AppCompatActivity; any other
                // context throws ClassCastException when the button is tapped.
                HomeDialogUtils.homeRecommedDialog(mContext as AppCompatActivity,item!!)
            })
        }
    }
}
