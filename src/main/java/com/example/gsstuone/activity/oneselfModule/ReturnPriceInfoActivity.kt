/*
 * Shows a refund order's bank-account details and either lets the user fill them in and submit
 * them, or shows them read-only with a link to the signed agreement. onCreate reads the order and
 * a mode number from the starting Intent. initView uses that mode to pick which of two layouts is
 * visible and fills it from the order. In edit mode, the province and city pickers open dialog
 * lists, and the bank picker returns a bank name and code through onActivityResult. The submit
 * button checks every field, shows a confirmation dialog and posts the data, and a successful post
 * opens the web page where the refund agreement is signed.
 */
package com.example.gsstuone.activity.oneselfModule

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.commonModule.HomeWebQYActivity
import com.example.gsstuone.adapter.DialogProvinceItemAdapter
import com.example.gsstuone.bean.OrderListItem
import com.example.gsstuone.data.Api
import com.example.gsstuone.data.OpenBankDataUtils
import com.example.gsstuone.utils.DownLoadUtil
import com.example.httpclick.HttpConnectionUtils
import com.example.md5.MD5Util
import com.example.stuInfo.StudentData
import com.example.utils.CallTelUtils
import com.example.utils.DestroyActivityUtil
import com.example.utils.ExceptionUtil
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.example.utils.Tools
import com.example.view.ContentWithSpaceEditText

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONObject

/**
 * Every lateinit view field below is filled by ButterKnife.bind in onCreate, so none can be read
 * before that call.
 */
class ReturnPriceInfoActivity : BaseActivity() {

    @BindView(R.id.base_title_content) lateinit var titleContent:TextView
    @BindView(R.id.base_right_icon) lateinit var rightIcon:ImageView
    @BindView(R.id.return_price_stu_info) lateinit var stu_name:AppCompatTextView
    @BindView(R.id.return_price_school) lateinit var stu_school:AppCompatTextView
    @BindView(R.id.return_price_content) lateinit var stu_price:TextView
    @BindView(R.id.return_price_select_province) lateinit var provinceLayout:RelativeLayout
    @BindView(R.id.return_price_select_province_tv) lateinit var provinceLayoutTv: AppCompatTextView
    @BindView(R.id.return_price_select_sx) lateinit var selectSx:RelativeLayout
    @BindView(R.id.return_price_select_sx_tv) lateinit var selectSxTv: AppCompatTextView
    @BindView(R.id.return_price_select_bank) lateinit var selectBank:RelativeLayout
    @BindView(R.id.return_price_select_bank_tv) lateinit var selectBankTv: AppCompatTextView
    @BindView(R.id.return_price_select_bank_num_edit) lateinit var editBankNum: EditText
    @BindView(R.id.return_price_select_name_edit) lateinit var editBankName: EditText
    @BindView(R.id.not_return_price_layout) lateinit var not_return_price_layout: RelativeLayout
    @BindView(R.id.have_return_price_layout) lateinit var have_return_price_layout: NestedScrollView
    @BindView(R.id.not_return_price_content) lateinit var not_return_price_content: TextView

    /**
     * Order passed in under the extra "returnOrderListItem"; when it is null, the labels it would
     * fill keep whatever text the layout gives them.
     */
    private var mOrderListItem:OrderListItem? = null


    private var returnPriceClickType:Int = 0 //2 填写页面 3 退款中 其他 已退款

    /**
     * Sent as bank_code on submit; in edit mode it starts from the order's account_bank and is
     * replaced whenever the bank picker returns a result.
     */
    private var bankCode: String? = null

    /**
     * Stored student record whose token goes into the signing page URL.
     */
    private var stu1:StudentData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_return_price_info)
        ButterKnife.bind(this)
        mOrderListItem = intent.getParcelableExtra("returnOrderListItem")
        returnPriceClickType = intent.getIntExtra("returnPriceClickType", 0)
        // initView reads the bound views and the extras, so it must run after both bind and the
        // two reads above.
        initView()
    }

    private fun initView(){

        titleContent.text = "退费信息"
        rightIcon.setImageResource(R.mipmap.icon_dianhua)
        this.stu1 = StorageManager.loadStu(101)

        // Built from HTML so the closing phrase can be bold while the whole notice stays the same
        // grey.
        not_return_price_content.text = Html.fromHtml("<font color='#84858C'>您目前没有退款信息需要填写，如有退费需求，请联系</font><font color='#84858C'><b>学管师</b></font>")

        // Mode 2 shows the editable form prefilled from the order. Any other mode shows the
        // read-only panel with a status label and turns the submit button into the agreement link.
        if (this.returnPriceClickType == 2) {
            findViewById<AppCompatTextView>(R.id.return_price_type).visibility = View.GONE
            findViewById<TextView>(R.id.submit_return_price).setBackgroundResource(R.drawable.item_fragment_yuyue_btn)
            findViewById<TextView>(R.id.submit_return_price).text = "下一步：签署电子《退费协议》"
            findViewById<TextView>(R.id.submit_return_price).setTextColor(Color.parseColor("#ffffff"))
            findViewById<FrameLayout>(R.id.return_price_edit_layout).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.return_price_show_layout).visibility = View.GONE
            mOrderListItem?.let { item ->
                findViewById<AppCompatTextView>(R.id.return_price_select_province_tv).text = item.bank_province_name
                findViewById<AppCompatTextView>(R.id.return_price_select_sx_tv).text = item.bank_city_name
                findViewById<AppCompatTextView>(R.id.return_price_select_bank_tv).text = item.account_back_name
                // The stored card number is grouped with spaces for display; submit strips the
                // spaces again before sending.
                findViewById<ContentWithSpaceEditText>(R.id.return_price_select_bank_num_edit).setText(settingBankNumber(item.account_number?:""))
                findViewById<EditText>(R.id.return_price_select_name_edit).setText(item.pname)
                bankCode = item.account_bank
            }
        }else {
            settingSubmitBtn()
            findViewById<FrameLayout>(R.id.return_price_edit_layout).visibility = View.GONE
            findViewById<FrameLayout>(R.id.return_price_show_layout).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.return_price_type).visibility = View.VISIBLE
            if(returnPriceClickType == 3){
                findViewById<AppCompatTextView>(R.id.return_price_type).text = "退款中"
            }else{
                findViewById<AppCompatTextView>(R.id.return_price_type).text = "已退款"
            }
            mOrderListItem?.let { item ->
                findViewById<AppCompatTextView>(R.id.return_price_province_tv).text = item.bank_province_name
                findViewById<AppCompatTextView>(R.id.return_price_sx_tv).text = item.bank_city_name
                findViewById<AppCompatTextView>(R.id.return_price_bank_tv).text = item.account_back_name
                findViewById<AppCompatTextView>(R.id.return_price_bank_num_tv).text = settingBankNumber(item.account_number?:"")
                findViewById<AppCompatTextView>(R.id.return_price_name_tv).text = item.pname
            }
        }

        // The safety hint is set in every mode.
        settingWeiXinTiShi()

        mOrderListItem?.let { item ->
            stu_price.text = item.pay_str
            stu_name.text = item.student_name + "(" + item.student_code + ")"
            stu_school.text = item.dept_name
        }

    }

    private fun settingWeiXinTiShi(){
        val ssb = SpannableStringBuilder()
        val ssb1 = SpannableString("为了保障退款安全快速的退回您的账户，请您认真填写以上信息并签署电子")
        ssb.append(ssb1)
        val ss = SpannableString("《退费协议》")
        // End index 6 is the length of the bracketed title, so exactly the title is bold.
        ss.setSpan(StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(ss)
        val ssb2 = SpannableString("，如有疑问请点击右上角联系客服协助您处理。")
        ssb.append(ssb2)

        findViewById<TextView>(R.id.return_price_wxts).text = ssb
    }


    private fun settingSubmitBtn(){
        val ssb = SpannableStringBuilder()
        val ssb1 = SpannableString("查看已签订的")
        ssb.append(ssb1)
        val ss = SpannableString("《退款协议》")
        // As above, the span covers exactly the six characters of the bracketed title.
        ss.setSpan(UnderlineSpan(), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.append(ss)

        findViewById<TextView>(R.id.submit_return_price).text = ssb
    }

    @OnClick(R.id.return_price_select_province, R.id.return_price_select_sx, R.id.submit_return_price)
    fun province(v:View){
        // One handler serves three views, told apart by id.
        when(v.id){
            R.id.return_price_select_province -> {
                // The province list arrives through a listener; passing 1 makes a later change of
                // province also clear the city and bank.
                OpenBankDataUtils.getInstance(this).openBanksProvince().setOpenBankListener {
                    data -> showDialogList(this, data, provinceLayoutTv, 1)
                }
            }
            R.id.return_price_select_sx -> {
                val strPro = provinceLayoutTv.text.toString().trim()
                // City choices depend on the chosen province, so the city list is only requested
                // once a province is shown.
                if (!Tools.isNull(strPro)) {
                    OpenBankDataUtils.getInstance(this).openBanksCity(strPro).setOpenBankCityListener { data -> showDialogList(this, data, selectSxTv, 0) }
                } else {
                    Tools.showInfo(Latte.getApplication(), "请您先选择省份")
                }
            }
            R.id.submit_return_price ->{
                // Outside edit mode the button opens the signed contract instead. The PDF is saved
                // under the lowercase MD5 of its URL plus ".pdf", so the same URL always maps to
                // the same file name. The method then returns without running the form checks.
                if(this.returnPriceClickType != 2){
                    if(!Tools.isNull(mOrderListItem?.contract_url)){
                        DownLoadUtil.downPDFFile(this@ReturnPriceInfoActivity, mOrderListItem?.contract_url, MD5Util.md5Lower(mOrderListItem?.contract_url?:null) + ".pdf")
                    }else{
                        Tools.showInfo("协议地址为空")
                    }
                    return
                }
                val strPro = provinceLayoutTv.text.toString().trim()//省份
                val strSx = selectSxTv.text.toString().trim()//市县
                val strBank = selectBankTv.text.toString().trim()//开户行
                // Spaces are removed because the edit box shows the number in groups.
                val strBankNum = editBankNum.text.toString().replace(" ", "")//银行卡号
                val strBankName = editBankName.text.toString().trim()//对应的名字

                LogUtil.i(strBankNum.length.toString() + "   " + strBankName)

                // Checks run in field order and only the first failure is shown. For example, with
                // province and city filled but no bank chosen, only the bank message appears. The
                // confirmation dialog opens only when every check passes.
                if (Tools.isNull(strPro)) {
                    Tools.showInfo(Latte.getApplication(), "请您先选择省份")
                } else if (Tools.isNull(strSx)) {
                    Tools.showInfo(Latte.getApplication(), "请您先选择市县")
                } else if (Tools.isNull(strBank)) {
                    Tools.showInfo(Latte.getApplication(), "请您先选择开户行")
                } else if (Tools.isNull(strBankNum)) {
                    Tools.showInfo(Latte.getApplication(), "请您输入银行卡号")
                } else if (!Tools.isLengBankNum(strBankNum)){
                    Tools.showInfo(Latte.getApplication(), "请您输入10到19位的银行卡号")
                } else if(Tools.isNull(strBankName)){
                    Tools.showInfo(Latte.getApplication(), "请您输入银行卡对应的姓名")
                }else {
                    showDialog(strPro, strSx, strBank, strBankNum, strBankName)
                }
            }
        }
    }

    @OnClick(R.id.return_price_select_bank)
    fun openBank(){
        // Only the city text is checked before opening the bank picker. Province and city go along
        // as extras, and the result returns to onActivityResult under request code 101.
        val strPro = provinceLayoutTv.text.toString().trim()
        val strSx = selectSxTv.text.toString().trim()
        val intent = Intent()
        if (!Tools.isNull(strSx)) {
            intent.setClass(this, ReturnPriceOpenBankActivity::class.java)
            intent.putExtra("pro", strPro)
            intent.putExtra("city", strSx)
            startActivityForResult(intent, 101)
        } else {
            Tools.showInfo(Latte.getApplication(), "请您先选择市县")
        }
    }

    /*sx:0 城市 1省份*/
    private fun showDialogList(context:Context, proList: List<String>, tv: AppCompatTextView, sx:Int){
        // The list opens with item 0 checked. Picking an item when the field is empty just fills
        // it, and picking the value already shown changes nothing. Picking a different value
        // replaces it and clears the bank; for a province (sx 1) it also clears the city, since
        // both depend on the choice above them. The dialog closes after any pick.
        val proAdapter = DialogProvinceItemAdapter(context, proList)
        val dialog = AlertDialog.Builder(context)
                .setSingleChoiceItems(proAdapter, 0
                ) { dialog, which ->
                    val strTv = tv.text.toString()
                    if (!Tools.isNull(strTv.trim())) {
                        if (tv.text.toString().trim() != proList[which]) {
                            if (sx == 1){
                                selectSxTv.text = ""
                            }
                            selectBankTv.text = ""
                            tv.text = proList[which]
                        }
                    } else {
                        tv.text = proList[which]
                    }
                    dialog.dismiss()
                }
                .create()
        dialog.show()
    }

    @OnClick(R.id.base_back, R.id.base_right_icon)
    fun back(v:View){
        // Back finishes the activity; the right icon places a call to the support number.
        when(v.id){
            R.id.base_back ->{
                finish()
            }
            R.id.base_right_icon -> {
                CallTelUtils.callPhone("010-55550100", this)
            }
        }
    }

    /**
     * The confirmation dialog repeats the checked values. Only its submit button sends them, while
     * cancel and close just dismiss it.
     */
    private fun showDialog(strPro:String, strCities:String, strBank:String, strBankNum:String, strName:String){

        val diagoalLog = Tools.showDialog(this)
        val dialogView = Tools.showYzmDialog(this, R.layout.dialog_return_price_submitinfo, diagoalLog)

        val cancel = dialogView.findViewById<AppCompatTextView>(R.id.dialog_cancel)
        val submit = dialogView.findViewById<AppCompatTextView>(R.id.dialog_submit)
        val close = dialogView.findViewById<AppCompatImageView>(R.id.dialog_close)

        val province = dialogView.findViewById<AppCompatTextView>(R.id.dialog_return_price_prvo)
        val cities = dialogView.findViewById<AppCompatTextView>(R.id.dialog_return_price_city)
        val banks = dialogView.findViewById<AppCompatTextView>(R.id.dialog_return_price_bank)
        val banksNum = dialogView.findViewById<AppCompatTextView>(R.id.dialog_return_price_banknum)
        val name = dialogView.findViewById<AppCompatTextView>(R.id.dialog_return_price_name)

        province.text = strPro
        cities.text = strCities
        banks.text = strBank
        // The card number is shown without spaces, exactly as it will be sent.
        banksNum.text = strBankNum
        name.text = strName

        cancel.setOnClickListener {
            diagoalLog.dismiss()
        }

        submit.setOnClickListener {

            //提交账户信息
            val params = arrayListOf<NameValuePair>()
            params.add(BasicNameValuePair("account_number", strBankNum))
            params.add(BasicNameValuePair("account_username", strName))
            params.add(BasicNameValuePair("bank_code", bankCode))
            params.add(BasicNameValuePair("bank_name", strBank))
            params.add(BasicNameValuePair("student_code", mOrderListItem?.student_code))
            params.add(BasicNameValuePair("id", mOrderListItem?.id.toString()))
            // The reply arrives as a string in msg.obj. dissDialog runs first on any reply,
            // pairing with the showDialog(this) call made just after the post.
            HttpConnectionUtils(object : AbsHandler() {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    dissDialog()
                    try {
                        val result = msg.obj as String
                        // An empty reply does nothing further. Code 0 closes the confirmation
                        // dialog and moves on to signing, any other code shows the server's
                        // message, and a parse failure is passed to ExceptionUtil.
                        if (!Tools.isNull(result)) {
                            val jsonObject = JSONObject(result)
                            val code = jsonObject.getInt("code")
                            if (code == 0) {
                                diagoalLog.dismiss()
                                Tools.showInfo(Latte.getApplication(), "提交成功")
                                signQyLayout(mOrderListItem?.id.toString())
                            } else {
                                Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"))
                            }
                        }
                    } catch (e: Exception) {
                        ExceptionUtil.handle(e)
                    }
                }
            }).postParams(Api.ACCOUNT_V2_REFUND_ADD, params)
            showDialog(this)
        }

        close.setOnClickListener {
            diagoalLog.dismiss()
        }
    }


    /* 签署退款协议*/
    fun signQyLayout(orderId:String){
        // Reuses the Intent that started this activity, so its earlier extras travel along with
        // the new url, idsType and title.
        intent.setClass(this, HomeWebQYActivity::class.java)
        // The URL carries the order id, student code, stored token and app version, plus fixed
        // contract and entrance type values of 3.
        intent.putExtra("url",
                Api.ELECTRONIC_SIGN_NOTICE + "?order_id=" + orderId +
                        "&contrac_type=3&entrance_type=3&student_code=" + mOrderListItem?.student_code + "&token=" + stu1?.token +
                        "&app_version=" + LogUtil.APP_VERSION + "&app_symbol=" + "2")
        intent.putExtra("idsType", 3)
        intent.putExtra("title", "签署合同")
        // This activity is registered in DestroyActivityUtil under "returnPriceInfoActivity"
        // before the signing page starts.
        DestroyActivityUtil.addDestoryActivityToMap(this, "returnPriceInfoActivity")
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 102 for request 101 (the bank picker) is used. It sets both the shown
        // bank name and the bank code sent on submit.
        if(requestCode == 101 && resultCode == 102){
            val name = data!!.getStringExtra("name")
            selectBankTv.text = name
            bankCode = data.getStringExtra("bankCode")
            LogUtil.i("$name   $bankCode")
        }
    }

    private fun settingBankNumber(bankNumber:String):String{
        // Groups digits in fours. split("") yields an empty string before the first character and
        // after the last, so list index n holds the nth character, and a space goes before
        // characters 5, 9, 13 and 17. For example, "6222020212345678901" becomes "6222 0202 1234
        // 5678 901". Blank input returns "".
        return if(!Tools.isNull(bankNumber)){
            val chars = bankNumber.trim().split("")
            val stringBuilder = StringBuilder()
            chars.forEachIndexed { index, s ->
                if(index == 5 || index == 9 || index == 13 || index == 17){
                    stringBuilder.append(" ")
                }
                stringBuilder.append(s)
            }
            stringBuilder.toString()
        } else {
            ""
        }
    }
}
