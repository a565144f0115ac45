/*
 * Shows a student's invoicing summary and collects, checks and submits an invoice request. On
 * creation the views are bound, then initView asks EceiptInfoDataUtils for the student's invoice
 * data and shows either the data layout or the empty layout, depending on whether an entity
 * arrives. An optional parcelable extra prefills the form and picks company or individual mode.
 * Click handlers keep two pieces of shared state: invoice_type (delivery by email or post) and
 * receiptSelectType (company or individual). receiptNumber reads both when it validates the fields
 * in a fixed order and posts them as name/value pairs, closing the screen only when the reply code
 * is 0.
 */
package com.example.gsstuone.activity.oneselfModule

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.ItemStringAdapter
import com.example.gsstuone.bean.EceiptInfoEntity
import com.example.gsstuone.bean.EceiptInfoList
import com.example.gsstuone.data.EceiptInfoDataUtils
import com.example.stuInfo.StudentData
import com.example.utils.CashierInputFilter
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.example.utils.Tools

import java.util.ArrayList

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class MyEceiptInfoActivity : BaseActivity() {
    @BindView(R.id.title_content)
    lateinit var title_content: TextView

    @BindView(R.id.eceipt_info_have_data_title)
    lateinit var eceipt_info_have_data_title: LinearLayoutCompat

    @BindView(R.id.eceipt_info_not_data)
    lateinit var eceipt_info_not_data: LinearLayoutCompat

    @BindView(R.id.eceipt_info_have_data)
    lateinit var eceipt_info_have_data: NestedScrollView

    @BindView(R.id.not_return_price_img)
    lateinit var not_return_price_img: AppCompatImageView

    @BindView(R.id.not_return_price_content)
    lateinit var not_return_price_content: TextView

    @BindView(R.id.submit_receipt_tishi)
    lateinit var submit_receipt_tishi: AppCompatTextView

    @BindView(R.id.receipt_checkbox_title)
    lateinit var receipt_checkbox_title: AppCompatTextView

    @BindView(R.id.eceipt_select_zhi)
    lateinit var eceipt_select_zhi: AppCompatCheckBox

    @BindView(R.id.eceipt_select_dianzi)
    lateinit var eceipt_select_dianzi: AppCompatCheckBox

    @BindView(R.id.receipt_info_receipt_man_number_edit)
    lateinit var receipt_info_receipt_man_number_edit: EditText

    @BindView(R.id.receipt_info_receipt_header_edit)
    lateinit var receipt_info_receipt_header_edit: EditText

    @BindView(R.id.company_oneself_tv)
    lateinit var company_oneself_tv: TextView

    @BindView(R.id.eceipt_oneself_tv)
    lateinit var eceipt_oneself_tv: TextView

    @BindView(R.id.receipt_info_name_edit)
    lateinit var receipt_info_name_edit: AppCompatTextView

    @BindView(R.id.receipt_info_student_number_edit)
    lateinit var receipt_info_student_number_edit: AppCompatTextView

    @BindView(R.id.receipt_info_price_edit)
    lateinit var receipt_info_price_edit: AppCompatTextView

    @BindView(R.id.receipt_info_price_ed_edit)
    lateinit var receipt_info_price_ed_edit: AppCompatTextView

    @BindView(R.id.receipt_info_receipt_number_edit)
    lateinit var receipt_info_receipt_number_edit: AppCompatTextView

    @BindView(R.id.receipt_info_receipt_one_price_edit)
    lateinit var receipt_info_receipt_one_price_edit: EditText

    @BindView(R.id.receipt_info_receipt_type_edit)
    lateinit var receipt_info_receipt_type_edit: AppCompatTextView

    @BindView(R.id.receipt_info_receipt_name_edit)
    lateinit var receipt_info_receipt_name_edit: EditText

    @BindView(R.id.receipt_info_phone_edit)
    lateinit var receipt_info_phone_edit: EditText

    @BindView(R.id.receipt_info_mail_edit)
    lateinit var receipt_info_mail_edit: EditText

    /**
     * Student loaded in initView; its student_code is the key for the info request.
     */
    private var stu1: StudentData? = null
    /**
     * Optional prefill passed in through the intent; when it is null the defaults below stay and
     * nothing is prefilled.
     */
    private var dataEntity: EceiptInfoList? = null
    /**
     * Last entity delivered to the info listener; submit reads its student_code through !!, so
     * submitting depends on that listener having delivered a non-null entity.
     */
    private var entity: EceiptInfoEntity? = null

    /**
     * Besides being sent as invoice_type, this picks the empty-address message: 1 asks for an
     * email, 2 for a postal address.
     */
    private var invoice_type = 1//（邮箱，寄送,1,2）
    /**
     * Sent as ntype; it also picks the empty-ID message, while selectOneSelf and selectCompany set
     * the matching hint.
     */
    private var receiptSelectType = 2//1.企业 2.个人

    /**
     * Binding must come before initView and the prefill steps, because both write to injected
     * views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eceipt_info)
        ButterKnife.bind(this)
        initView()
        dataEntity = intent.getParcelableExtra("dataEntity")
        if (null != dataEntity) {
            if (dataEntity!!.ntype != null) {
                // ntype "2" selects individual mode and "1" company mode; any other value keeps
                // receiptSelectType at 2 without restyling the tabs.
                if (dataEntity!!.ntype.equals("2")) {
                    selectOneSelf()
                } else if (dataEntity!!.ntype.equals("1")) {
                    selectCompany()
                }
            }

            // With a prefill present the postal checkbox is hidden, so only the email option stays
            // visible.
            eceipt_select_zhi!!.visibility = View.GONE

            // Any non-null sinvoice_type, whatever its value, puts the form into email delivery
            // with the matching address label.
            if (dataEntity!!.sinvoice_type != null) {
                invoice_type = 1
                eceipt_select_dianzi!!.isChecked = true
                eceipt_select_zhi!!.isChecked = false
                receipt_checkbox_title!!.text = "邮箱地址"
            }

            // Copies the prefill's text values into the editable fields; the count and per-invoice
            // amount are left for the user.
            dataOnecEntity()
        }
    }

    private fun initView() {
        title_content!!.text = "发票信息"
        // The !! on stu1 in the request below throws if nothing is stored under this key.
        stu1 = StorageManager.loadStu(101)

        // The empty-state image and text are set up front so they are ready whenever the listener
        // shows the empty layout.
        not_return_price_img!!.setImageResource(R.mipmap.order_not_data)
        not_return_price_content!!.text = "您现在没有可开具的发票"

        // With an entity, the data layout shows the name, code, invoicable amount (inv_max_money)
        // and already invoiced amount (inv_has_money); with null, only the empty layout is
        // visible.
        EceiptInfoDataUtils.getInstance(this).info(stu1!!.student_code).setEceiptInfoListener { entity ->
            if (entity != null) {
                this.entity = entity
                eceipt_info_not_data!!.visibility = View.GONE
                eceipt_info_have_data!!.visibility = View.VISIBLE
                eceipt_info_have_data_title!!.visibility = View.VISIBLE
                receipt_info_name_edit!!.text = entity.student_name
                receipt_info_student_number_edit!!.text = entity.student_code
                receipt_info_price_edit!!.text = entity.inv_max_money
                receipt_info_price_ed_edit!!.text = entity.inv_has_money
            } else {
                eceipt_info_not_data!!.visibility = View.VISIBLE
                eceipt_info_have_data!!.visibility = View.GONE
                eceipt_info_have_data_title!!.visibility = View.GONE
            }
        }

        // Assigning a one-element array replaces any filters declared in the layout, leaving
        // CashierInputFilter as the only filter on the per-invoice amount.
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = CashierInputFilter()//自定义过滤器
        receipt_info_receipt_one_price_edit!!.filters = filters
    }

    @OnClick(R.id.title_back)
    fun back() {
        finish()
    }

    /**
     * Handles both the count picker and the submit button, which are told apart by view id.
     */
    @OnClick(R.id.receipt_info_receipt_number_edit, R.id.submit_receipt_info)
    fun receiptNumber(v: View) {
        when (v.id) {
            // The dialog lists addNumberReceipt's values with the first item preselected; the
            // tapped index is looked up in a fresh call to the same method, so both lists must
            // stay identical.
            R.id.receipt_info_receipt_number_edit ->
                //开发票的数量
                //请选择开几张发票
                //添加一个适配器
                AlertDialog.Builder(this).setSingleChoiceItems(
                        ItemStringAdapter(this,
                                addNumberReceipt()), 0
                ) { dialog3, which ->
                    receipt_info_receipt_number_edit!!.text = addNumberReceipt()[which]
                    dialog3.dismiss()
                }.create().show()
            // Reads every field trimmed, then checks them in a fixed order and stops at the first
            // failure; some failures return silently without a message.
            R.id.submit_receipt_info -> {
                //提交信息
                //发票抬头
                //纳税人识别号
                //开发票的数量
                //每张的金额
                //获取所开发票的类型
                //获取家长姓名以及联系电话
                //获取是否需要邮寄 （1邮箱 2邮寄）/邮箱或邮寄地址
                val name = receipt_info_name_edit!!.text.toString().trim()
                val studentNumber = receipt_info_student_number_edit!!.text.toString().trim()
                val receipt_header = receipt_info_receipt_header_edit!!.text.toString().trim()
                val receipt_man_number = receipt_info_receipt_man_number_edit!!.text
                        .toString().trim()
                val receipt_number = receipt_info_receipt_number_edit!!.text.toString().trim()
                val receipt_one_price = receipt_info_receipt_one_price_edit!!.text
                        .toString().trim()
                val receipt_type = receipt_info_receipt_type_edit!!.text.toString().trim()
                val parents_name = receipt_info_receipt_name_edit!!.text.toString().trim()
                val parents_phone = receipt_info_phone_edit!!.text.toString().trim()
                val max_price = receipt_info_price_edit!!.text.toString().trim()
                val has_price = receipt_info_price_ed_edit!!.text.toString().trim()
                val mail_address = receipt_info_mail_edit!!.text.toString().trim()

                // Name and student number are filled only by the info listener, so an empty value
                // means no entity arrived and the click does nothing.
                if (Tools.isNull(name) || Tools.isNull(studentNumber)) {
                    return@receiptNumber
                }
                //发票抬头
                if (Tools.isNull(receipt_header)) {
                    Tools.showInfo(Latte.getApplication(), "发票抬头不能为空")
                    return@receiptNumber
                }

                //纳税人识别号
                if (Tools.isNull(receipt_man_number)) {
                    // The same field holds a taxpayer number for companies and an ID card number
                    // for individuals, so the message follows receiptSelectType.
                    if (receiptSelectType == 1) {
                        Tools.showInfo(Latte.getApplication(), "纳税人识别号不能为空")
                    } else if (receiptSelectType == 2) {
                        Tools.showInfo(Latte.getApplication(), "身份证号不能为空")
                    }
                    return@receiptNumber
                }

                //开发票的数量
                if (Tools.isNull(receipt_number)) {
                    Tools.showInfo(Latte.getApplication(), "请选择开发票的数量")
                    return@receiptNumber
                }

                //每张的金额
                if (Tools.isNull(receipt_one_price)) {
                    Tools.showInfo(Latte.getApplication(), "每张发票金额不能为空")
                    return@receiptNumber
                }
                //开票项目
                if (Tools.isNull(receipt_type)) {
                    // An empty invoice project stops the submission with no message shown.
                    return@receiptNumber
                }
                //家长姓名
                if (Tools.isNull(parents_name)) {
                    Tools.showInfo(Latte.getApplication(), "家长姓名不能为空")
                    return@receiptNumber
                }
                //家长电话
                if (Tools.isNull(parents_phone)) {
                    Tools.showInfo(Latte.getApplication(), "联系方式不能为空")
                    return@receiptNumber
                }
                // After the non-empty check, the number must also pass Tools.isCellphoneYz.
                if (!Tools.isCellphoneYz(parents_phone)) {
                    Tools.showInfo(Latte.getApplication(), "手机号码格式错误！")
                    return@receiptNumber
                }
                //可开发票金额，已开发票金额
                if (Tools.isNull(max_price) || Tools.isNull(has_price)) {
                    // Both amounts are filled only from the entity, so an empty value means the
                    // summary never loaded.
                    return@receiptNumber
                }

                // The address field holds an email or a postal address depending on invoice_type,
                // so its empty-message follows that value.
                if (Tools.isNull(mail_address)) {
                    if (invoice_type == 1) {
                        Tools.showInfo(Latte.getApplication(), "电子邮箱不能为空")
                    } else if (invoice_type == 2) {
                        Tools.showInfo(Latte.getApplication(), "邮寄地址不能为空")
                    }
                    return@receiptNumber
                }

                // parseFloat throws on text it can't parse; the count can only be "1" or "2" from
                // the picker. Example: 500.5 per invoice times 2 gives 1001.0.
                val price = java.lang.Float.parseFloat(receipt_one_price)
                val totlePrice = price * Integer.parseInt(receipt_number)
                // Accepts 0 < price ≤ 100000; for example 0 and 100000.01 are both rejected, while
                // 100000 passes.
                if (price <= 0 || price > 100000) {
                    Tools.showInfo(Latte.getApplication(), "每张发票金额必须大于0 小于100000！")
                    return@receiptNumber
                }
                // The total is compared with inv_max_money alone: with a maximum of 1000, 500.5 ×
                // 2 = 1001.0 is refused while 500 × 2 = 1000.0 passes.
                if (totlePrice > java.lang.Float.parseFloat(max_price)) {
                    Tools.showInfo(Latte.getApplication(), "超出可开发票的金额！")
                    return@receiptNumber
                }

                // invoice_price carries the raw per-invoice text, not the computed total.
                val params = ArrayList<NameValuePair>()
                params.add(BasicNameValuePair("invoice_title", receipt_header))
                params.add(BasicNameValuePair("paytax_code", receipt_man_number))
                params.add(BasicNameValuePair("invoice_num", receipt_number))
                params.add(BasicNameValuePair("invoice_price", receipt_one_price))
                params.add(BasicNameValuePair("parents_name", parents_name))
                params.add(BasicNameValuePair("parents_phone", parents_phone))
                // Both mode fields are sent as integer text, e.g. invoice_type 1 becomes "1".
                params.add(BasicNameValuePair("invoice_type", invoice_type.toString() + ""))
                params.add(BasicNameValuePair("address", mail_address))
                params.add(BasicNameValuePair("student_code", entity!!.student_code))
                // invoice_project and dept_code are fixed values, not read from the form.
                params.add(BasicNameValuePair("invoice_project", "培训费"))
                params.add(BasicNameValuePair("dept_code", "0"))
                params.add(BasicNameValuePair("ntype", receiptSelectType.toString() + ""))//1.企业 2.个人

                // Reply code 0 means success and closes the screen; any other code shows the
                // server's message and keeps the form for another try.
                EceiptInfoDataUtils.getInstance(this).submit(params).setEceiptSubmitListener { it ->
                    if (it.code == 0) {
                        Tools.showInfo(Latte.getApplication(), "提交成功")
                        finish()
                    } else {
                        Tools.showInfo(Latte.getApplication(), it.message)
                    }
                }
            }
        }
    }

    /**
     * Choices for the invoice count; the picker and its click callback each call this, so the
     * entries and their order must match between calls.
     */
    fun addNumberReceipt(): List<String> {
        val list = ArrayList<String>()
        list.add("1")
        list.add("2")
        return list
    }

    //点击单选
    @OnClick(R.id.eceipt_select_dianzi, R.id.eceipt_select_zhi, R.id.eceipt_oneself_tv, R.id.company_oneself_tv)
    fun chackBoxClick(v: View) {
        // The delivery checkboxes act as a radio pair: each click sets invoice_type, checks one
        // box, unchecks the other and relabels the address field. The mode tabs hand off to
        // selectOneSelf or selectCompany.
        when (v.id) {
            R.id.eceipt_select_dianzi -> {
                invoice_type = 1

                eceipt_select_dianzi!!.isChecked = true
                eceipt_select_zhi!!.isChecked = false
                LogUtil.i(invoice_type.toString() + "")
                receipt_checkbox_title!!.text = "邮箱地址"
            }
            R.id.eceipt_select_zhi -> {
                invoice_type = 2
                eceipt_select_dianzi!!.isChecked = false
                eceipt_select_zhi!!.isChecked = true
                LogUtil.i(invoice_type.toString() + "")
                receipt_checkbox_title!!.text = "邮寄地址"
            }
            R.id.eceipt_oneself_tv      //个人
            -> selectOneSelf()
            R.id.company_oneself_tv      //企业
            -> selectCompany()
        }
    }

    /**
     * Switches to individual mode: the ID field hint asks for an ID card number, and the
     * individual tab is styled as selected.
     */
    private fun selectOneSelf() {
        receiptSelectType = 2
        val ss = SpannableString("必填（个人身份证号）") //定义hint的值
        receipt_info_receipt_man_number_edit!!.hint = ss
        settingSelectTv(eceipt_oneself_tv, company_oneself_tv)
    }

    /**
     * Switches to company mode with a plain required hint, and styles the company tab as selected.
     */
    private fun selectCompany() {
        receiptSelectType = 1
        val ss = SpannableString("必填") //定义hint的值
        receipt_info_receipt_man_number_edit!!.hint = ss
        settingSelectTv(company_oneself_tv, eceipt_oneself_tv)
    }

    /**
     * Only called once dataEntity is known to be non-null; each prefill value overwrites whatever
     * the field held.
     */
    private fun dataOnecEntity() {
        receipt_info_receipt_header_edit!!.setText(dataEntity?.invoice_title)
        receipt_info_receipt_man_number_edit!!.setText(dataEntity?.paytax_code)
        receipt_info_receipt_name_edit!!.setText(dataEntity?.parents_name)
        receipt_info_phone_edit!!.setText(dataEntity?.parents_phone)
        receipt_info_mail_edit!!.setText(dataEntity?.address)
    }

    //设置选中的tv属性
    private fun settingSelectTv(selectTv: TextView?, noSelectTv: TextView?) {
        // The shape_eceipt_oneself background and first colour mark whichever tab is selected, and
        // shape_eceipt_company marks the other, whichever tab that is; a null view is skipped.
        if (null != selectTv) {
            selectTv!!.setBackgroundResource(R.drawable.shape_eceipt_oneself)
            selectTv!!.setTextColor(Color.parseColor("#ff14cc61"))
        }
        if (null != noSelectTv) {
            noSelectTv!!.setBackgroundResource(R.drawable.shape_eceipt_company)
            noSelectTv!!.setTextColor(Color.parseColor("#626273"))
        }
    }
}
