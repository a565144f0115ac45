/*
 * Shows a student's account balance screen: onCreate inflates the layout, binds the annotated
 * views with ButterKnife and then calls initView, which either shows a system-adjustment layout or
 * asks AccountDataUtil for the balance and the payment list. The balance callback fills in the
 * totals and passes their sum to getUpdataType, which asks getStuType whether a refund is pending
 * and switches between the refund notice and the refund button. Click handlers open the payment
 * list, web pages or the refund dialog, and a successful refund submission runs getUpdataType
 * again. The lazily loaded student record and the list backing the adapter are the state these
 * methods share.
 */
package com.example.gsstuone.activity.oneselfModule

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.MainActivity
import com.example.gsstuone.activity.commonModule.HomeWebActivity
import com.example.gsstuone.adapter.ItemAccountAdapter
import com.example.gsstuone.bean.StuAccountListData
import com.example.gsstuone.data.AccountDataUtil
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.REFUND
import com.example.gsstuone.data.submitStuType
import com.example.gsstuone.data.getStuType
import com.example.utils.LogUtil
import com.example.utils.SharedPreferenceTokenManager
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.example.view.MyListView

import java.text.DecimalFormat

/**
 *  desc    ：账户余额
 */
class MyAccountActivity : BaseActivity() {

    @BindView(R.id.title_content)
    lateinit var titleContent: TextView

    @BindView(R.id.account_a_price)
    lateinit var account_a_price: TextView

    @BindView(R.id.account_b_price)
    lateinit var account_b_price: TextView

    @BindView(R.id.account_lv)
    lateinit var mAccountLv: MyListView

    @BindView(R.id.not_data_img)
    lateinit var not_data_img: AppCompatImageView

    @BindView(R.id.not_data_conent)
    lateinit var not_data_conent: AppCompatTextView

    @BindView(R.id.not_data_address_btn)
    lateinit var not_data_address_btn: AppCompatButton

    @BindView(R.id.have_accout_layout)
    lateinit var have_accout_layout: LinearLayoutCompat

    @BindView(R.id.not_accout_layout)
    lateinit var not_accout_layout: RelativeLayout

    @BindView(R.id.system_not_account_layout)
    lateinit var system_not_account_layout: RelativeLayout

    @BindView(R.id.account_sheng_price)
    lateinit var account_sheng_price: AppCompatTextView

    @BindView(R.id.account_zhang_price)
    lateinit var account_zhang_price: AppCompatTextView

    @BindView(R.id.account_hao_price)
    lateinit var account_hao_price: AppCompatTextView

    @BindView(R.id.account_zong_price)
    lateinit var account_zong_price: AppCompatTextView

    @BindView(R.id.account_img_down)
    lateinit var account_img_down: AppCompatImageView

    @BindView(R.id.account_price_layout)
    lateinit var account_price_layout: LinearLayoutCompat

    /**
     * Loaded on first access; its student_code, uname and token feed both network requests and the
     * discount page URL.
     */
    private val stu by lazy {
        StorageManager.loadStu(101)
    }

    /**
     * The adapter holds this same list instance, so adding to it and then calling
     * notifyDataSetChanged is enough to refresh the list view.
     */
    private val list by lazy {
        mutableListOf<StuAccountListData>()
    }

    /**
     * Assigned in initView before either request is made, which the non-null assertion in the list
     * callback relies on.
     */
    private var mItemAccountAdapter: ItemAccountAdapter? = null

    /**
     * 调整入口：0-正常我的账户初始化
     * 1-系统调整不仅账户余额入口初始化
     */
    private val showRepairFlag by lazy {
        // Read from the launch intent with a default of 0 when the extra is absent; only the value
        // 1 changes the path taken in initView.
        intent.getIntExtra("show_repair_flag",0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        // Must run before initView, because every lateinit view field is still unassigned until
        // binding and would throw on access.
        ButterKnife.bind(this)
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        titleContent.text = "账户余额"

        mItemAccountAdapter = ItemAccountAdapter(this, R.layout.item_account_layout, list)
        mAccountLv.adapter = mItemAccountAdapter
        val contentText = "<font color='#626273'>您已提交修改申请，请耐心等待</font><font color='#FF8C00'>3-5</font><font color='#626273'>个工作日，如需再次申请，请2天后重新操作！</font>"
        // Html.fromHtml turns the font tags into colored spans, so the middle segment is drawn in
        // a different color from the text around it.
        val beautifulText = Html.fromHtml(contentText)
        val oneself_info_having_submit = findViewById<AppCompatTextView>(R.id.oneself_info_having_submit)
        oneself_info_having_submit.text = beautifulText
        oneself_info_having_submit.setBackgroundResource(R.drawable.shape_oneself_info_return_price_having)
        // With flag 1 only the system layout is visible and neither request is made, so the list
        // and the totals stay empty.
        if (showRepairFlag == 1){
            system_not_account_layout.visibility = View.VISIBLE
            have_accout_layout.visibility = View.GONE
            not_accout_layout.visibility = View.GONE
        }else{
            // The listener receives the account object, or null when there is none, which shows
            // the empty state instead.
            AccountDataUtil.getInstance(this).backAccountPrice(stu.student_code).setAccoutListener {
                if (it != null){
                    have_accout_layout.visibility = View.VISIBLE
                    not_accout_layout.visibility = View.GONE

                    // The displayed text falls back to "0" only when a field is null; fields that
                    // Tools.isNull flags are replaced with "0" afterwards, which affects the sum
                    // below but not these labels.
                    account_sheng_price.text = it.all_residual_money ?: "0"
                    account_zhang_price.text = it.damount_total ?: "0"

                    if (Tools.isNull(it.all_residual_money)){
                        it.all_residual_money = "0"
                    }
                    if (Tools.isNull(it.damount_total)){
                        it.damount_total = "0"
                    }
                    // For example, "120.5" and "30" give 150.5f, which leaves the refund button
                    // visible; a total of 0 or less hides it unless a refund is already pending.
                    val deduk = it.all_residual_money?.toFloat()!! + it.damount_total?.toFloat()!!
                    getUpdataType(deduk)
                }else{
                    have_accout_layout.visibility = View.GONE
                    not_accout_layout.visibility = View.VISIBLE
                    not_data_img.setImageResource(R.mipmap.order_not_data)
                    not_data_conent.setText("没有缴费信息")
                    not_data_address_btn.setText("去选课")
                }
            }
            // Results are appended without clearing the list, so each callback adds its rows to
            // whatever is already shown.
            AccountDataUtil.getInstance(this).backAccountPriceList(stu.student_code).setAccoutListListener { it ->
                list.addAll(it!!)
                mItemAccountAdapter!!.notifyDataSetChanged()
            }
        }


    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.back_title)
    fun back() {
        finish()
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.account_tv_mingxi,R.id.account_tv_youhui, R.id.account_tv_jzxz,R.id.return_price_btn,R.id.account_price_one_layout)
    fun daOnclick(v: View) {
        // The account_price_one_layout branch is bound as a click target but does nothing.
        when (v.id) {
            R.id.account_price_one_layout->{

            }
            R.id.account_tv_mingxi -> {
                startActivity(Intent(this, PayListActivity::class.java))
            }

            R.id.account_tv_youhui -> {
                // Tools.isFastClick filters out rapid repeat taps so the web page opens only once.
                if (!Tools.isFastClick()) {
                    val intent = Intent(this, HomeWebActivity::class.java)
                    intent.putExtra("title", "续费优惠")
                    // The student's code, name and token, the app version and app_symbol=2 are
                    // appended to the discount URL as query parameters.
                    intent.putExtra(
                        "url",
                        Api.YOUHUI + "?student_code=" + stu.student_code + "&student_name=" + stu.uname + "&token=" + stu.token + "&app_version=" + LogUtil.APP_VERSION + "&app_symbol=2"
                    )
                    startActivity(intent)
                }
            }

            R.id.account_tv_jzxz -> {
                if (!Tools.isFastClick()) {
                    val intent = Intent(this, HomeWebActivity::class.java)
                    intent.putExtra("title", "用户培训协议")
                    intent.putExtra("url", Api.JIAZHANGXUZHI)
                    startActivity(intent)
                }
            }

            R.id.return_price_btn->{
                returnPriceDialog()
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.not_data_address_btn)
    fun gotoHome() {
        // signType 2 and the back_main_select_class preference are set before MainActivity starts;
        // finish then removes this screen from the back stack.
        val intent = Intent(this, MainActivity::class.java);
        intent.putExtra("signType", 2);
        SharedPreferenceTokenManager.getInstance().putBoolean("back_main_select_class", true)
        startActivity(intent)
        finish()
    }

    private fun getNoMoreThanTwoDigits(number: Float): String {
        // The "#.##" pattern keeps at most two fraction digits and drops trailing zeros, so 12.5f
        // formats as "12.5" and 3.0f formats as "3".
        val format = DecimalFormat("#.##")
        return format.format(number)
    }


    private fun returnPriceDialog(){
        // The dialog is created first, then Tools.showYzmDialog inflates dialog_return_price into
        // it and returns the view used to look up the buttons.
        val dialog = Tools.showDialog(this@MyAccountActivity)
        val view = Tools.showYzmDialog(this@MyAccountActivity, R.layout.dialog_return_price,dialog)
        val dialog_cancel = view.findViewById<AppCompatButton>(R.id.dialog_cancel)
        dialog_cancel.setOnClickListener {
            // Tapping dialog_cancel submits the REFUND type; only a result of 0 closes the dialog
            // and re-evaluates the refund views with 1.0f, so on any other result the dialog stays
            // open.
            submitStuType(this@MyAccountActivity, REFUND){
                if (it == 0){
                    dialog.dismiss()
                    getUpdataType(1.0f)
                }
            }
        }
        val dialog_submit = view.findViewById<AppCompatButton>(R.id.dialog_submit)
        // dialog_submit only dismisses the dialog and sends nothing.
        dialog_submit.setOnClickListener {
            dialog.dismiss()
        }

    }

    fun getUpdataType(zongJia: Float) {
        // Only the second component of getStuType's result is used; the first is discarded.
        getStuType(this) { (_, isRefund) ->
            if (isRefund){
                findViewById<LinearLayout>(R.id.return_price_layout)
                    .visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.return_price_btn)
                    .visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.return_price_layout)
                    .visibility = View.GONE
                findViewById<AppCompatButton>(R.id.return_price_btn)
                    .visibility = if (zongJia <= 0) View.GONE else View.VISIBLE
            }
        }
    }

}
