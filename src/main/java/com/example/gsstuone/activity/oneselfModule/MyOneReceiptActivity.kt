/*
 * Shows the student's invoice records in a vertical list, switches to an empty-state panel when
 * none come back, and lets the user open the invoice-info screen only after ticking an agreement
 * checkbox. onCreate binds the views and builds the adapter around one mutable list. onResume
 * reloads the records each time the screen returns and refills that same list in place, so the
 * adapter shows new data after notifyDataSetChanged. The first record, if there is one, is handed
 * on to the invoice-info screen.
 */
package com.example.gsstuone.activity.oneselfModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.MyOneReceiptAdapter
import com.example.gsstuone.bean.EceiptInfoList
import com.example.gsstuone.data.EceiptInfoDataUtils
import com.example.stuInfo.StudentData
import com.example.utils.StorageManager
import com.example.utils.Tools

/**
 * 我的发票
 */
class MyOneReceiptActivity : BaseActivity() {
    @BindView(R.id.title_content)
    lateinit var titleContent: TextView
    @BindView(R.id.receipt_recyclerview)
    lateinit var receipt_recyclerview: RecyclerView
    @BindView(R.id.not_data_receipt)
    lateinit var not_data_receipt: LinearLayoutCompat //没数据
    @BindView(R.id.not_return_price_img)
    lateinit var not_return_price_img: AppCompatImageView
    @BindView(R.id.not_return_price_content)
    lateinit var not_return_price_content: TextView
    @BindView(R.id.open_new_receipt)
    lateinit var open_new_receipt: AppCompatTextView
    @BindView(R.id.receipt_open_menu_layout)
    lateinit var receipt_open_menu_layout: LinearLayoutCompat
    @BindView(R.id.receipt_open_menu)
    lateinit var receipt_open_menu: AppCompatTextView
    @BindView(R.id.receipt_open_menu_img)
    lateinit var receipt_open_menu_img: AppCompatImageView
    @BindView(R.id.receipt_open_menu_line)
    lateinit var receipt_open_menu_line: LinearLayoutCompat
    @BindView(R.id.receipt_open_menu_content)
    lateinit var receipt_open_menu_content: LinearLayoutCompat
    @BindView(R.id.receipt_checkbox)
    lateinit var receipt_checkbox: AppCompatCheckBox //已阅读并同意

    private var adapter: MyOneReceiptAdapter? = null
    /**
     * The same list instance is given to the adapter in initView and later refilled in place,
     * never replaced, so the adapter always reads its current contents.
     */
    private var list: MutableList<EceiptInfoList>? = null
    private var stu1: StudentData? = null

    /**
     * Order matters: the layout must be set before ButterKnife.bind, and binding must finish
     * before initView touches the lateinit views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_receipt)
        ButterKnife.bind(this)
        initView()
    }

    private fun initView() {
        titleContent.text = "我的发票"
        receipt_recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        stu1 =
            StorageManager.loadStu(101)
        list = ArrayList()
        // The adapter starts with the empty list; records appear only once onResume's listener
        // fills it.
        adapter = MyOneReceiptAdapter(this, R.layout.item_receipt_layout, list)
        receipt_recyclerview.adapter = adapter

        not_return_price_img.setImageResource(R.mipmap.order_not_data)
        not_return_price_content.text = "您目前没有发票，如需发票请填写发票信息"
        // The button starts with the unchecked background, and the listener below swaps it on
        // every toggle. The click handler still checks isChecked itself rather than relying on the
        // look.
        open_new_receipt.setBackgroundResource(R.drawable.item_open_receipt_button_ed)
        //复选框选择事件
        receipt_checkbox.setOnCheckedChangeListener { button, select ->
            if (select) {
                open_new_receipt.setBackgroundResource(R.drawable.item_fragment_yuyue_btn)
            } else {
                open_new_receipt.setBackgroundResource(R.drawable.item_open_receipt_button_ed)
            }
        }
    }

    @OnClick(R.id.back)
    fun back() {
        finish()
    }

    @OnClick(R.id.open_new_receipt, R.id.receipt_open_menu_layout)
    fun openMenu(v: View) {
        when (v.id) {
            // The toggle is decided by the line view's visibility. While the line is hidden the
            // content is showing, so a click hides the content and shows the line. Line and
            // content are always set to opposite states.
            R.id.receipt_open_menu_layout -> {//展开
                if (receipt_open_menu_line.visibility == View.GONE) {
                    receipt_open_menu_line.visibility = View.VISIBLE
                    receipt_open_menu_content.visibility = View.GONE
                    receipt_open_menu.text = "展开"
                    receipt_open_menu_img.setImageResource(R.mipmap.icon_down)
                } else {
                    receipt_open_menu_line.visibility = View.GONE
                    receipt_open_menu_content.visibility = View.VISIBLE
                    receipt_open_menu.text = "收起"
                    receipt_open_menu_img.setImageResource(R.mipmap.icon_up)
                }
            }
            R.id.open_new_receipt -> {
                // With the box unticked, a hint is shown and no screen is started.
                if (receipt_checkbox.isChecked) {
                    val intent = Intent(this, MyEceiptInfoActivity::class.java)
                    // Only the first record is passed as "dataEntity". With an empty list the info
                    // screen starts with no extra.
                    if (list?.size ?: 0 > 0) {
                        intent.putExtra("dataEntity", list?.get(0))
                    }
                    startActivity(intent)
                } else Tools.showInfo("请先阅读并同意"+" 温馨提示")
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The student is reloaded on every resume, so coming back from the info screen fetches
        // fresh records.
        stu1 = StorageManager.loadStu(101)
        EceiptInfoDataUtils.getInstance(this).list(stu1!!.student_code).setEceiptListListener{ it ->
            if (it!!.isNotEmpty()) {
                // Clearing before addAll keeps repeated resumes from duplicating entries.
                if (list!!.size > 0) {
                    list!!.clear()
                }
                not_data_receipt.visibility = View.GONE
                receipt_recyclerview.visibility = View.VISIBLE
                list!!.addAll(it)
                adapter!!.notifyDataSetChanged()
            } else {
                // An empty result shows the empty panel and hides the list, but leaves the list's
                // earlier contents in place.
                not_data_receipt.visibility = View.VISIBLE
                receipt_recyclerview.visibility = View.GONE
            }
        }

    }
}
