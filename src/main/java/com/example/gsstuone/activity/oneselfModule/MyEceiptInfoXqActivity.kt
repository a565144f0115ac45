/*
 * Shows one invoice's details for the locally stored student as read-only text. onCreate inflates
 * the layout, binds the views with ButterKnife, reads the "invoice_id" extra and then calls
 * initView. initView sends two independent requests through the EceiptInfoDataUtils instance: one
 * for the student's payment summary and one for this invoice's details. Each listener callback
 * fills its own set of text views, so the two results can arrive in either order.
 */
package com.example.gsstuone.activity.oneselfModule

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.EceiptInfoEntity
import com.example.gsstuone.data.EceiptInfoDataUtils
import com.example.stuInfo.StudentData
import com.example.utils.StorageManager

class MyEceiptInfoXqActivity : BaseActivity() {
    @BindView(R.id.receipt_checkbox_eceipt_type)
    lateinit var receipt_checkbox_eceipt_type: AppCompatTextView

    @BindView(R.id.receipt_checkbox_title)
    lateinit var receipt_checkbox_title: AppCompatTextView

    @BindView(R.id.submit_receipt_tishi)
    lateinit var submit_receipt_tishi: AppCompatTextView

    @BindView(R.id.receipt_info_receipt_type_edit)
    lateinit var receipt_info_receipt_type_edit: AppCompatTextView

    @BindView(R.id.receipt_info_receipt_number_edit)
    lateinit var receipt_info_receipt_number_edit: AppCompatTextView

    @BindView(R.id.receipt_info_receipt_header_edit)
    lateinit var receipt_info_receipt_header_edit: AppCompatTextView

    @BindView(R.id.receipt_info_receipt_man_number_edit)
    lateinit var receipt_info_receipt_man_number_edit: AppCompatTextView

    @BindView(R.id.receipt_info_receipt_name_edit)
    lateinit var receipt_info_receipt_name_edit: AppCompatTextView

    @BindView(R.id.receipt_info_phone_edit)
    lateinit var receipt_info_phone_edit: AppCompatTextView

    @BindView(R.id.receipt_info_mail_edit)
    lateinit var receipt_info_mail_edit: AppCompatTextView

    @BindView(R.id.receipt_info_name_edit)
    lateinit var receipt_info_name_edit: AppCompatTextView

    @BindView(R.id.receipt_info_student_number_edit)
    lateinit var receipt_info_student_number_edit: AppCompatTextView

    @BindView(R.id.receipt_info_price_edit)
    lateinit var receipt_info_price_edit: AppCompatTextView

    @BindView(R.id.receipt_info_price_ed_edit)
    lateinit var receipt_info_price_ed_edit: AppCompatTextView

    @BindView(R.id.receipt_info_receipt_one_price_edit)
    lateinit var receipt_info_receipt_one_price_edit: AppCompatTextView


    @SuppressLint("SetTextI18n")
    @BindView(R.id.title_content)
    lateinit var title_content: TextView

    /**
     * Loaded from StorageManager with key 101 in initView; later steps dereference it with !!, so
     * a missing stored student throws a NullPointerException.
     */
    private var stu1: StudentData? = null
    private var entity:EceiptInfoEntity? = null
    /**
     * Taken from the launching intent; getDetails is called with invoice_id!!, so starting this
     * screen without the extra crashes.
     */
    private var invoice_id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eceipt_xq_info)
        // Binding must come before initView, because the callbacks write to these lateinit views
        // and reading one before binding throws UninitializedPropertyAccessException.
        ButterKnife.bind(this)
        invoice_id = intent.getStringExtra("invoice_id")
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        title_content.text = "发票信息"
        stu1 = StorageManager.loadStu(101)
        // The summary request fills only the student name, student code and the two price fields.
        EceiptInfoDataUtils.getInstance(this)
            .info(stu1!!.student_code)
            .setEceiptInfoListener {
                entity = it
                // The callback value is nullable and is forced with !!, so a null result throws
                // here.
                receipt_info_name_edit.text = it!!.student_name
                receipt_info_student_number_edit.text = it.student_code
                receipt_info_price_edit.text = it.pay_price
                receipt_info_price_ed_edit.text = it.pass_price
            }
        // The details request fills the title, tax code, number, amount, project, contact and
        // address fields.
        EceiptInfoDataUtils.getInstance(this)
            .getDetails(stu1!!.student_code, invoice_id!!)
            .setEceiptInfoXqListener {
                receipt_info_receipt_header_edit.text = it.invoice_title
                receipt_info_receipt_man_number_edit.text = it.paytax_code
                receipt_info_receipt_number_edit.text = it.invoice_num
                receipt_info_receipt_one_price_edit.text = it.invoice_price
                receipt_info_receipt_type_edit.text = it.invoice_project
                receipt_info_receipt_name_edit.text = it.parents_name
                receipt_info_phone_edit.text = it.parents_phone
                receipt_info_mail_edit.text = it.address
                // The sinvoice_type code sets both the address label and the invoice-type label:
                // "1" selects the email wording and "2" the mailing wording. Any other value
                // leaves the labels as the layout defines them.
                if(it.sinvoice_type == "1"){
                    receipt_checkbox_title.text = "邮箱地址"
                    receipt_checkbox_eceipt_type.text = "电子发票"
                }else if(it.sinvoice_type == "2"){
                    receipt_checkbox_title.text = "邮寄地址"
                    receipt_checkbox_eceipt_type.text = "纸质发票"
                }
            }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.back)
    fun back() {
        // Finishes the activity; both listeners remain registered with the EceiptInfoDataUtils
        // instance.
        finish()
    }
}
