/*
 * Shows a student's growth-coin detail list, or an empty-state layout when there are no entries,
 * for the code passed in the Intent extra "sudent_code". onCreate reads the code and sets up the
 * title bar and the RecyclerView adapter. It then asks GoodListAndInviteNet for the detail list,
 * and its listener refills the shared mDataList and notifies the adapter. mDataList must exist
 * before initAdapter runs, because the adapter is handed that same list instance and later changes
 * reach the screen only through it.
 */
package com.example.gsstuone.activity.shopModule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.shardModule.InviteStudentActivity
import com.example.gsstuone.adapter.shop.PriceInfoListAdapter
import com.example.gsstuone.bean.shop.ExChangePriceList
import com.example.gsstuone.data.shop.GoodListAndInviteNet

class PriceInfoListInviteMxActivity : BaseActivity() {
    /**
     * The same instance the adapter holds, so the listener changes it in place and never reassigns
     * it.
     */
    private lateinit var mDataList: MutableList<ExChangePriceList>
    private var mAdapter: PriceInfoListAdapter? = null
    /**
     * Read from the launching Intent; when the extra is missing it stays null, and an empty string
     * is sent in the request.
     */
    private var sudent_code: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_price_info_list)
        sudent_code=intent.getStringExtra("sudent_code")
        // Must run before initAdapter, which passes this list to the adapter; reading a lateinit
        // before assignment throws.
        mDataList = mutableListOf()
        initView()
        initAdapter()

        GoodListAndInviteNet.getInstance(this).getStudentGrowthCoinDetail(sudent_code ?: "").growthCoinDetailListener = object : GoodListAndInviteNet.GrowthCoinDetailListener{
            override fun growthCoinDetail(datas: List<ExChangePriceList>) {
                //用于检查列表是否为空如果不为空清空数据
                if (mDataList!!.isNotEmpty()) {
                    mDataList?.clear()
                }
                // Example: 3 entries show price_list_layout and hide not_price_layout; 0 entries
                // do the reverse.
                if (datas.size>0){
                    findViewById<LinearLayoutCompat>(R.id.price_list_layout).visibility = View.VISIBLE
                    findViewById<LinearLayoutCompat>(R.id.not_price_layout).visibility = View.GONE
                }else{
                    findViewById<LinearLayoutCompat>(R.id.price_list_layout).visibility = View.GONE
                    findViewById<LinearLayoutCompat>(R.id.not_price_layout).visibility = View.VISIBLE
                }

                // The earlier clear means the list holds only the latest response, and
                // notifyDataSetChanged redraws every row.
                mDataList?.addAll(datas)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.price_list_recyclerview).layoutManager =
            LinearLayoutManager(this)

        // The adapter binds each ExChangePriceList entry to an item_price_list row.
        mAdapter = PriceInfoListAdapter(this, R.layout.item_price_list, mDataList)

        findViewById<RecyclerView>(R.id.price_list_recyclerview).adapter = mAdapter
    }

    private fun initView() {
        findViewById<TextView>(R.id.title_content).text = "金币商城"
        findViewById<ImageView>(R.id.title_back).setOnClickListener {

            finish()
        }

        findViewById<ImageView>(R.id.title_right_img).apply {
            setImageResource(R.mipmap.icon_shop_xq_right)
            setOnClickListener {
                //跳转积分规则
                val intent = Intent(this@PriceInfoListInviteMxActivity, GrowthExplainActivity::class.java)
                startActivity(intent)
            }
        }

        // Opens InviteStudentActivity, started from the application context rather than this
        // activity.
        findViewById<TextView>(R.id.not_price_btn).setOnClickListener {
            val intent = Intent(this@PriceInfoListInviteMxActivity.applicationContext, InviteStudentActivity::class.java)
            startActivity(intent)
        }
    }
}
