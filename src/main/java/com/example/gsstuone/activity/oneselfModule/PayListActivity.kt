/*
 * Shows the student's payment contract records as a vertical list. initView starts with an empty
 * list and hands it to the adapter. The account-history request then fills that list from its
 * listener. ButterKnife binding in onCreate must come first, because initView touches the injected
 * views.
 */
package com.example.gsstuone.activity.oneselfModule

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.adapter.PayListAdapter
import com.example.gsstuone.bean.StuFlowListEntity
import com.example.gsstuone.data.AccountDataUtil
import com.example.utils.StorageManager
import java.util.ArrayList

/**
 * 缴费合同列表
 */
class PayListActivity : BaseActivity() {


    @BindView(R.id.pay_list_recycler)
    lateinit var pay_list_recycler: RecyclerView

    @BindView(R.id.title_content)
    lateinit var title_content: TextView

    private var list: MutableList<StuFlowListEntity>? = null
    private var mAdapter: PayListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_list)
        // Must run before initView; otherwise the lateinit views are still unset and reading them
        // throws.
        ButterKnife.bind(this)
        initView()
    }

    private fun initView() {
        title_content.text = "缴费合同"
        pay_list_recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        list = ArrayList()
        // The list given here is the same instance the listener below appends to, so a notify call
        // is enough to refresh.
        mAdapter = PayListAdapter(this, R.layout.item_pay_list, list)
        pay_list_recycler.adapter = mAdapter
        val data = StorageManager.loadStu(101)
        AccountDataUtil.getInstance(this).backAccountHistoryPriceList(data.student_code).setAccoutFlowListListener {
            // Appends without clearing, so each delivery of the listener adds its entries after
            // those already shown.
            list!!.addAll(it);
            mAdapter!!.notifyDataSetChanged()
        }
    }

    @OnClick(R.id.title_back)
    fun back() {
        finish()
    }
}
