/*
 * Shows the details of one class from the StartingClassData passed in the launching Intent, and
 * lets the user either buy it anyway or go back to choose another course. onCreate binds the views
 * with ButterKnife, stores that data in datas and fills every view once through initView. The
 * single click handler reads the same datas. When if_pay is true, the button submits an order
 * through SelectClassNetUtil, and the callback picks the next screen from the returned
 * result_type. Otherwise it sets a preference flag, opens MainActivity and closes this screen.
 */
package com.example.gsstuone.activity.selectClassModule

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.MainActivity
import com.example.gsstuone.activity.orderModule.OrderXqActivity
import com.example.gsstuone.bean.OnceBuyDingdan
import com.example.gsstuone.bean.StartingClassData
import com.example.gsstuone.data.SelectClassNetUtil
import com.example.gsstuone.data.SelectClassUtils
import com.example.utils.CallTelUtils
import com.example.utils.DestroyActivityUtil
import com.example.utils.SharedPreferenceTokenManager
import com.example.utils.Tools

import java.io.Serializable

class SelectClassStartActivity : BaseActivity() {
    @BindView(R.id.title_content) lateinit var title_content: TextView//标题
    @BindView(R.id.starting_class_name_title) lateinit var starting_class_name_title: AppCompatTextView//课程名称
    @BindView(R.id.starting_class_time) lateinit var starting_class_time: AppCompatTextView
    @BindView(R.id.starting_class_class_keshi) lateinit var starting_class_class_keshi: AppCompatTextView
    @BindView(R.id.starting_class_class_school) lateinit var starting_class_class_school: AppCompatTextView
    @BindView(R.id.starting_class_class_me) lateinit var starting_class_class_me: AppCompatTextView
    @BindView(R.id.starting_class_xq_price) lateinit var starting_class_xq_price: AppCompatTextView

    @BindView(R.id.item_chaban_content) lateinit var item_chaban_content: AppCompatTextView//分下的描述
    @BindView(R.id.item_xiaoqu) lateinit var item_xiaoqu: AppCompatTextView
    @BindView(R.id.item_one_img_layout) lateinit var item_one_img_layout: RelativeLayout
    @BindView(R.id.item_school_layout) lateinit var item_school_layout: LinearLayoutCompat

    @BindView(R.id.select_class_starting_class) lateinit var select_class_starting_class: AppCompatButton

    /**
     * Set from the Intent in onCreate before initView runs; initView and onClickListener both read
     * it.
     */
    lateinit var datas: StartingClassData


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_starting_class)
        ButterKnife.bind(this)

        // The launching Intent must carry a StartingClassData under "datas", because the non-null
        // cast fails when the extra is missing or of another type.
        datas = intent.getSerializableExtra("datas") as StartingClassData
        initView()
    }

    fun initView() {
        title_content.text = "订单详情"

        // Only teaching_type 1 and 2 are handled. Type 1 shows the school row and type 2 hides it.
        // Any other value leaves the title unset and the school row at its layout default.
        if (datas.course_detail.teaching_type == 1) {
            SelectClassUtils.getPanduanJiDu(this, datas.course_detail.season_id, datas.course_detail.course_name, starting_class_name_title, R.mipmap.msh)
            item_school_layout.visibility = View.VISIBLE
        } else if (datas.course_detail.teaching_type == 2) {
            SelectClassUtils.getPanduanJiDu(this, datas.course_detail.season_id, datas.course_detail.course_name, starting_class_name_title, R.mipmap.zx)
            item_school_layout.visibility = View.GONE

        }

        //维护开始时间结束时间
        starting_class_time.text = datas.course_detail.start_time + "-" + datas.course_detail.end_time

        //维护总课时
        starting_class_class_keshi.text = "共" + datas.course_detail.segment_count + "课次"

        //维护学校
        starting_class_class_school.text = datas.course_detail.dept_name

        //维护班级剩余名额
        if (1 <= datas.course_detail.surplus_quota && 3 >= datas.course_detail.surplus_quota) {
            // Quota is bucketed. 1 to 3 seats gives a red label, 0 or below gives an orange full
            // label, and above 3 goes through setHtmlSYNum. For example, 2 shows the red label, 0
            // or -1 shows full, and 5 shows the HTML count.
            starting_class_class_me.setTextColor(Color.parseColor("#F24949"))
            starting_class_class_me.text = "名额紧张"
        } else if (0 >= datas.course_detail.surplus_quota) {
            starting_class_class_me.setTextColor(Color.parseColor("#FF9900"))
            starting_class_class_me.text = "满班"
        } else {
            // No colour is set in this branch, so the text keeps the layout's colour.
            starting_class_class_me.text = Html.fromHtml(SelectClassUtils.setHtmlSYNum(datas.course_detail.surplus_quota))
        }

        //维护小区
        item_xiaoqu.text = "联系方式：" + datas.teacher_phone

        //维护原班价格
        starting_class_xq_price.text = datas.jump_class_price.toString()

        //查班描述
        item_chaban_content.text = datas.msg

        //浮动按钮
        if (datas.if_pay) {
            // if_pay picks this label here and also picks the action in onClickListener, so the
            // two always agree.
            select_class_starting_class.text = "仍要购买"
        } else {
            select_class_starting_class.text = "更换课程"

        }
    }

    /**
     * One handler serves three view ids and dispatches on v.id. title_back_layout has no bound
     * field and is used only here.
     */
    @OnClick(R.id.select_class_starting_class, R.id.item_one_img_layout, R.id.title_back_layout)
    fun onClickListener(v: View) {
        when (v.id) {
            R.id.title_back_layout -> {
                finish()
            }
            R.id.item_one_img_layout -> {
                // Tapping the image layout dials the same teacher_phone shown in item_xiaoqu.
                CallTelUtils.callPhone(datas.teacher_phone, this)
            }
            R.id.select_class_starting_class -> {//仍要购买
                if (datas.if_pay) {
                    // Nothing navigates right away. The chain submits course_detail as an order,
                    // and the next screen is chosen only inside onOnceBuyListener once the
                    // response arrives.
                    SelectClassNetUtil.Builder.setInstance(this@SelectClassStartActivity)
                            .submitOnceDingdan(datas.course_detail)
                            .setOnceBuyListener(object : SelectClassNetUtil.OnceBuyListener {
                                override fun onOnceBuyListener(data: OnceBuyDingdan) {
                                    // A single Intent is filled per result_type. For a value other
                                    // than 1 to 4, no target class is set on it.
                                    var intent: Intent = Intent()
                                    if (data.result_type == 1) {//不通过，不通过原因
                                        intent.setClass(this@SelectClassStartActivity, OrderSelectXqActivity::class.java)
                                        intent.putExtra("result_type", data.result_type)
                                        // The reason text comes from the starting data's msg,
                                        // while the phone number comes from the response.
                                        intent.putExtra("msg", datas.msg)//msg不通过原因
                                        intent.putExtra("teacher_phone", data.teacher_phone)//老师号码
                                        intent.putExtra("datas", datas.course_detail as Serializable)
                                    } else if (data.result_type == 2) {
                                        intent.setClass(this@SelectClassStartActivity, OrderSelectXqActivity::class.java)
                                        intent.putExtra("result_type", data.result_type)
                                        // For result_type 2, the response's nbiz_id is passed on
                                        // as order_id together with the course details.
                                        intent.putExtra("order_id", data.nbiz_id)
                                        intent.putExtra("datas", datas.course_detail as Serializable)
                                    } else if (data.result_type == 3) {//存在待支付订单
                                        intent.setClass(this@SelectClassStartActivity, OrderXqActivity::class.java)
                                        // For result_type 3, the user is sent to the existing
                                        // order in OrderXqActivity with teaching_type as
                                        // lesson_online_status, and the toast about the unpaid
                                        // order is shown before that screen starts.
                                        intent.putExtra("lesson_online_status", datas.course_detail.teaching_type)
                                        intent.putExtra("order_id", data.nbiz_id)
                                        intent.putExtra("class_type", data.class_type)
                                        Tools.showInfo(this@SelectClassStartActivity, "您有待支付订单，请及时支付")
                                    } else if (data.result_type == 4) {//跳转转到选择小区
                                        intent.setClass(this@SelectClassStartActivity, OrderSelectXqActivity::class.java)
                                        intent.putExtra("result_type", data.result_type)
                                        // For result_type 4, only the response's teacher_list is
                                        // passed, with no course details.
                                        intent.putExtra("result_data", data.teacher_list as Serializable)//老师数据
                                    }
                                    // This screen is registered with DestroyActivityUtil under the
                                    // key "SelectClassStartActivity" and is not finished on this
                                    // path, so it stays behind the next screen.
                                    DestroyActivityUtil.addDestoryActivityToMap(this@SelectClassStartActivity, "SelectClassStartActivity")
                                    startActivity(intent)
                                }
                            })
                } else {//更换课程
                    var intent: Intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("signType", 2)
                    // The preference flag is written before MainActivity starts, with signType 2
                    // passed in the Intent.
                    SharedPreferenceTokenManager.getInstance().putBoolean("back_main_select_class", true)
                    startActivity(intent)
                    // Unlike the purchase path, this path finishes the screen right after opening
                    // MainActivity.
                    finish()
                }
            }
        }
    }
}
