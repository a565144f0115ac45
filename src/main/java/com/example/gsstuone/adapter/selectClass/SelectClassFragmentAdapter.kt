/*
 * Fills each class-list row in one of two modes: a real course row when haveOrNotData is 0,
 * otherwise a placeholder built from the shared defaultData. The last row also shows a footer
 * whose button and body dial a fixed number. Placeholder clicks go through notClassClickIntent,
 * which opens HomeWebActivity. Before opening it, the method appends the stored student's details
 * to the URL when a student record exists.
 */
package com.example.gsstuone.adapter.selectClass

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat

import com.example.gsstuone.R
import com.example.gsstuone.activity.commonModule.HomeWebActivity
import com.example.gsstuone.bean.selectclasslist.SelectClassDefaultList
import com.example.gsstuone.bean.selectclasslist.SelectClassListData
import com.example.gsstuone.dialog.HomeDialogUtils
import com.example.stuInfo.StudentData
import com.example.utils.CallTelUtils
import com.example.utils.DateTime
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.zhy.adapter.abslistview.CommonAdapter
import com.zhy.adapter.abslistview.ViewHolder

class SelectClassFragmentAdapter(context: Context?, layoutId: Int, private val datas: MutableList<SelectClassListData>?)
    : CommonAdapter<SelectClassListData>(context, layoutId, datas) {

    /**
     * Shared by every placeholder row; the owner must set it before the rows bind, or the
     * placeholder fields stay empty.
     */
    var defaultData: SelectClassDefaultList? = null

    override fun convert(viewHolder: ViewHolder?, itemData: SelectClassListData?, position: Int) {
        if (viewHolder != null) {
            // A null itemData makes this comparison false, so it falls into the placeholder
            // branch.
            if (itemData?.haveOrNotData == 0) {
                // The top spacer appears only above the first row.
                if (position == 0) {
                    viewHolder.setVisible(R.id.item_select_class_fragment_top_view, true)
                } else {
                    viewHolder.setVisible(R.id.item_select_class_fragment_top_view, false)
                }
                viewHolder.setVisible(R.id.item_map_list_school_layout, true)
                viewHolder.setVisible(R.id.fragment_listview_not_data_layout, false)
                viewHolder.setText(R.id.item_select_class_fragment_title, itemData.course_name)
                viewHolder.setText(R.id.item_select_class_fragment_time, DateTime.getZhGs(itemData.start_time, "MM月dd日", "yyyy年MM月dd日") + "-" + DateTime.getZhGs(itemData.end_time, "MM月dd日", "yyyy年MM月dd日"))
                viewHolder.setText(R.id.item_select_class_fragment_number, "共" + itemData.segment_count + "课次")
                viewHolder.setText(R.id.item_select_class_fragment_btn, "立即预约")
                // The booking dialog needs mContext to be an AppCompatActivity; the cast throws if
                // the adapter was built with another kind of Context.
                viewHolder.setOnClickListener(R.id.item_select_class_fragment_btn) {
                    HomeDialogUtils.homeRecommedDialog(mContext as AppCompatActivity, itemData)
                }

            } else {
                viewHolder.setVisible(R.id.item_map_list_school_layout, false)
                viewHolder.setVisible(R.id.fragment_listview_not_data_layout, true)
                // When defaultData is null, the placeholder layout is still made visible, but none
                // of its fields or clicks are bound.
                defaultData?.let { data: SelectClassDefaultList ->
                    viewHolder.setText(R.id.select_class_not_title, data.name)

                    if (!Tools.isNull(data.tag)) {
                        // A tag such as "a,b" splits into ["a","b"] and fills both signs. Any
                        // pieces after the second are ignored.
                        if (data.tag!!.indexOf(",") != -1) {
                            val tag: List<String> = data.tag.split(",")
                            viewHolder.setVisible(R.id.select_class_not_sign_one, !Tools.isNull(tag[0]))
                            viewHolder.setVisible(R.id.select_class_not_sign_two, !Tools.isNull(tag[1]))
                            viewHolder.setText(R.id.select_class_not_sign_one, tag[0])
                            viewHolder.setText(R.id.select_class_not_sign_two, tag[1])
                        } else {
                            // Without a comma, the whole tag goes into the first sign and the
                            // second sign is hidden.
                            viewHolder.setVisible(R.id.select_class_not_sign_one, !Tools.isNull(data.tag))
                            viewHolder.setVisible(R.id.select_class_not_sign_two, false)
                            viewHolder.setText(R.id.select_class_not_sign_one, data.tag)
                        }
                    } else {
                        viewHolder.setVisible(R.id.select_class_not_sign_one, false)
                        viewHolder.setVisible(R.id.select_class_not_sign_two, false)
                    }
                    // The price is shown through toString with no formatting.
                    viewHolder.setText(R.id.select_class_not_sign_price, data.price.toString())

                    // The button and the whole placeholder layout open the same page.
                    viewHolder.setOnClickListener(R.id.select_class_not_sign_once) {
                        notClassClickIntent(data.url, data.name)
                    }
                    viewHolder.setOnClickListener(R.id.select_class_not_layout){
                        notClassClickIntent(data.url, data.name)
                    }
                }

            }
            // The footer is shown only on the row at index datas.size - 1; datas!! throws if the
            // list is null.
            if(position == datas!!.size-1) {
                viewHolder.setVisible(R.id.item_select_class_bottom_have_data, true)
            } else {
                viewHolder.setVisible(R.id.item_select_class_bottom_have_data, false)
            }
            // Both the footer's inner button and the footer view get dial handlers, so a tap on
            // either one places the call.
            viewHolder.getView<androidx.appcompat.widget.LinearLayoutCompat>(R.id.item_select_class_bottom_have_data).let {
                val button = it.findViewById<AppCompatButton>(R.id.mapListFootButton)
                button.setOnClickListener {
                    CallTelUtils.callPhone("010-00000000", mContext)
                }
            }
            viewHolder.setOnClickListener(R.id.item_select_class_bottom_have_data) {
                CallTelUtils.callPhone("010-00000000", mContext)
            }
        }

    }

    //打开网页，有学生信息时附带在链接参数中
    private fun notClassClickIntent(url: String, name: String) {
        // A URL that Tools.isNull rejects makes the click do nothing.
        if (!Tools.isNull(url)) {
            //本地存储取出用户信息
            val stuInfo: StudentData? = StorageManager.loadStu(101)
            val i = Intent(mContext, HomeWebActivity::class.java)
            if (stuInfo != null) {
                // Picks the separator for the appended parameters: "page" becomes "page?phone=…",
                // while "page?id=1" becomes "page?id=1&phone=…".
                if (url.indexOf("?") != -1) {
                    i.putExtra("url", url + "&phone=" + stuInfo.login_phone + "&token=" + stuInfo.token
                            + "&studentName=" + stuInfo.uname + "&studentCode=" + stuInfo.student_code + "&symbol=2")
                } else {
                    i.putExtra("url", url + "?phone=" + stuInfo.login_phone + "&token=" + stuInfo.token
                            + "&studentName=" + stuInfo.uname + "&studentCode=" + stuInfo.student_code + "&symbol=2")
                }
            } else {
                // With no stored student, the URL is passed on unchanged.
                i.putExtra("url", url)
            }
            // The page title shown by HomeWebActivity comes from the default entry's name.
            i.putExtra("title", name)
            mContext.startActivity(i)
        }
    }
}
