/*
 * Shows one course's details and starts buying it from them. onCreate reads the course id and
 * class type from the intent and requests the details from SelectClassNetUtil. Its callback stores
 * the result in mData and fills the views through initData. The buy button does nothing until that
 * callback has run, because buyClass reads mData. After that, it checks login and the course's
 * purchase state before opening SelectClassStartActivity.
 */
package com.example.gsstuone.activity.selectClassModule

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.StartingClassData
import com.example.gsstuone.bean.selectclasslist.SelectClassListData
import com.example.gsstuone.data.HomeDialog
import com.example.gsstuone.data.SelectClassNetUtil
import com.example.gsstuone.data.SelectClassUtils
import com.example.utils.Tools

/**
 * 课程详情：课程信息，立即报名（先查购课情况，再进入购课提示页）
 */
class SelectClassXqActivity : BaseActivity() {

    /**
     * mData stays null until the details request answers, and buyClass treats null as not yet
     * loaded.
     */
    private var classType = 0
    private var courseId: Long = 0
    private var mData: SelectClassListData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_class_xq)
        // Both extras default to 0 when the starting intent lacks them, and that 0 goes unchanged
        // into the details request.
        classType = intent.getIntExtra("classtype", 0)
        courseId = intent.getLongExtra("id", 0)
        findViewById<TextView>(R.id.title_title_tv).text = "课程详情"
        findViewById<View>(R.id.title_return).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.select_class_xq_subject).text = intent.getStringExtra("subject_name")
        findViewById<AppCompatButton>(R.id.select_class_xq_buy).setOnClickListener { buyClass() }

        SelectClassNetUtil.Builder.setInstance(this).getClassXqContent(courseId, classType)
                .setGetListXListener { data ->
                    mData = data
                    initData(data)
                }
    }

    private fun initData(data: SelectClassListData) {
        val title = findViewById<AppCompatTextView>(R.id.select_class_xq_title)
        // teaching_type 2 picks the zx icon for the title, and any other value picks msh. The
        // school row below is shown only for type 1, so a type such as 3 gets msh and no school
        // row.
        if (data.teaching_type == 2) {
            SelectClassUtils.getPanduanJiDu(this, data.season_id, data.course_name, title, R.mipmap.zx)
        } else {
            SelectClassUtils.getPanduanJiDu(this, data.season_id, data.course_name, title, R.mipmap.msh)
        }
        findViewById<AppCompatTextView>(R.id.select_class_xq_time).text = data.start_time + "-" + data.end_time
        findViewById<AppCompatTextView>(R.id.select_class_xq_keshi).text = "共" + data.segment_count + "课次"
        // 面授课显示校区
        findViewById<LinearLayoutCompat>(R.id.select_class_xq_school_layout).visibility =
                if (data.teaching_type == 1) View.VISIBLE else View.GONE
        findViewById<AppCompatTextView>(R.id.select_class_xq_school).text = data.dept_name
        val quota = findViewById<AppCompatTextView>(R.id.select_class_xq_me)
        // Remaining quota picks the label. A value from 1 to 3, such as 2, shows red 名额紧张. A value
        // of 0 or any negative shows orange 满班. A value of 4 or more, such as 10, shows the
        // setHtmlSYNum result rendered as HTML.
        if (data.surplus_quota in 1..3) {
            quota.setTextColor(Color.parseColor("#F24949"))
            quota.text = "名额紧张"
        } else if (data.surplus_quota <= 0) {
            quota.setTextColor(Color.parseColor("#FF9900"))
            quota.text = "满班"
        } else {
            quota.text = Html.fromHtml(SelectClassUtils.setHtmlSYNum(data.surplus_quota))
        }
        findViewById<AppCompatTextView>(R.id.select_class_xq_money).text = "￥" + data.course_price
        // A null introduction or detail becomes an empty string before display, so the detail text
        // is never passed to Html.fromHtml as null.
        findViewById<AppCompatTextView>(R.id.select_class_xq_introduce).text = data.course_introduce ?: ""
        findViewById<AppCompatTextView>(R.id.select_class_xq_detail).text = Html.fromHtml(data.course_detail ?: "")
    }

    //立即报名
    private fun buyClass() {
        // A tap before the details have loaded returns here and does nothing.
        val data = mData ?: return
        // When Tools.setLoginType reports false, the login dialog is shown and the purchase check
        // is skipped entirely.
        if (!Tools.setLoginType()) {
            HomeDialog.setLogin(this)
            return
        }
        // The next screen opens only from the purchase-check callback, carrying the returned
        // StartingClassData as the 'datas' extra.
        SelectClassNetUtil.Builder.setInstance(this).getCheckPayCourse(data)
                .setOnceCheckBuyListener { startingClassData: StartingClassData ->
                    val intent = Intent(this, SelectClassStartActivity::class.java)
                    intent.putExtra("datas", startingClassData)
                    startActivity(intent)
                }
    }
}
