/*
 * Fragment hosted by PriceInfoListTabActivity that lists a student's growth-coin detail records.
 * initView creates the backing list, binds it to a PriceInfoListAdapter, and then requests the
 * data using the activity's sudent_code. The listener it registers refills mDataList, switches
 * between the RecyclerView and an empty-state layout, and calls notifyDataSetChanged on the
 * adapter built from that list.
 */
package com.example.gsstuone.fragment.growPrice

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gsstuone.R
import com.example.gsstuone.activity.shopModule.PriceInfoListTabActivity
import com.example.gsstuone.adapter.shop.PriceInfoListAdapter
import com.example.gsstuone.bean.shop.ExChangePriceList
import com.example.gsstuone.data.shop.GoodListAndInviteNet
import com.example.gsstuone.fragment.BaseFragment1
import com.example.utils.Tools

class GrowPeiceListFragment : BaseFragment1(){

    private var mAdapter: PriceInfoListAdapter? = null
    private var mDataList: MutableList<ExChangePriceList>? = null

    override fun setLayout(): Any {
        return R.layout.fragment_grow_price_list
    }

    override fun initData() {

    }

    override fun initView(view: View?) {
        // This cast throws ClassCastException if the fragment is hosted by any activity other than
        // PriceInfoListTabActivity.
        val activity = activity as PriceInfoListTabActivity
        mDataList = mutableListOf()
        // initAdapter must run after mDataList is assigned, because it passes mDataList!! and
        // would throw on null.
        initAdapter()
        // A null sudent_code is sent as an empty string. The listener is set on the object that
        // getStudentGrowthCoinDetail returns.
        GoodListAndInviteNet.getInstance(activity).getStudentGrowthCoinDetail(activity.sudent_code ?: "").growthCoinDetailListener = object : GoodListAndInviteNet.GrowthCoinDetailListener {
            override fun growthCoinDetail(datas: List<ExChangePriceList>) {
                // Clearing before adding makes each response replace the rows instead of appending
                // to them. An empty response leaves no rows and shows not_price_layout.
                if (mDataList!!.isNotEmpty()) {
                    mDataList?.clear()
                }
                if (datas.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.priceListRecyclerview).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.not_price_layout).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.priceListRecyclerview).visibility = View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.not_price_layout).visibility = View.VISIBLE
                }

                mDataList?.addAll(datas)
                mAdapter?.notifyDataSetChanged()

            }

        }

        // The empty-state button only shows a notice and does not navigate anywhere.
        requireView().findViewById<TextView>(R.id.not_price_btn).setOnClickListener {
            Tools.showInfo("该业务正在调整，敬请期待~")
        }
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.priceListRecyclerview)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = PriceInfoListAdapter(requireActivity(), R.layout.item_price_list, mDataList!!)
        recyclerView.adapter = mAdapter
    }
}
