/*
 * Lists the student's coupons with usage status 3 and fetches them again each time the fragment is
 * shown to the user. initView creates the parameter and coupon lists, hands the coupon list to
 * DiscountAdapter and builds the handler, so it must run before onVisible triggers getNetData. The
 * handler's successData then replaces the list contents and toggles the empty-state layout, and
 * dissHandlerDialog closes the loading dialog.
 */
package com.example.gsstuone.activity.countMoudle

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.adapter.discount.DiscountAdapter
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.coupon.DisCouponListEntity
import com.example.gsstuone.data.Api
import com.example.gsstuone.fragment.BaseFragment1
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

/***
 * 已过期
 */
class DisCountSxListFragment : BaseFragment1() {
    private var handler: BaseHandler? = null
    private var listParam: MutableList<NameValuePair>? = null
    /**
     * Shared with mDiscountAdapter by reference; only its contents change, so notifyDataSetChanged
     * sees the new rows.
     */
    private var listCoupon: MutableList<DisCouponListEntity>? = null
    private var mDiscountAdapter: DiscountAdapter? = null

    override fun setLayout(): Any {
        return R.layout.fragment_discount_list;
    }

    override fun initView(view: View?) {
        listParam = ArrayList()
        listCoupon = ArrayList()
        mDiscountAdapter = DiscountAdapter(
            activity,
            R.layout.item_discount_list,
            listCoupon!!
        )
        this.view!!.findViewById<RecyclerView>(R.id.fragment_listview).layoutManager =
            LinearLayoutManager(activity)
        this.view!!.findViewById<RecyclerView>(R.id.fragment_listview).adapter = mDiscountAdapter
        handler = object : BaseHandler() {
            override fun successData(data: String) {
                // Parsing through a TypeToken keeps List<DisCouponListEntity> as the data type
                // instead of losing the generic argument.
                val bean = Gson().fromJson<JsonBean<List<DisCouponListEntity>>>(
                    data,
                    object : TypeToken<JsonBean<List<DisCouponListEntity>>>() {}.type
                )
                if (listCoupon != null) {
                    listCoupon!!.clear()
                    listCoupon!!.addAll(bean.data)
                }
                mDiscountAdapter!!.notifyDataSetChanged()

                // The no-data layout is visible only when the server returned an empty list.
                if (listCoupon!!.size > 0) {
                    view!!.findViewById<LinearLayoutCompat>(R.id.not_data_discount_layout).visibility =
                        View.GONE

                } else {
                    view!!.findViewById<LinearLayoutCompat>(R.id.not_data_discount_layout).visibility =
                        View.VISIBLE
                }
            }

            override fun dissHandlerDialog() {
                dissDialog()
            }

            // Does nothing, so a failed load leaves the list from the last successful one.
            override fun errorException() {
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Fetches only while the fragment is user-visible; each such call replaces the shown
        // coupons.
        if (userVisibleHint) {
            getNetData()
            LogUtil.i("DisCountSxListFragment")
        }
    }

    private fun getNetData() {
        val studentObj = StorageManager.loadStu(101)//学生信息
        if (listParam != null) {
            // Cleared because the list outlives each call; otherwise parameters would pile up
            // across visits.
            listParam!!.clear()
            listParam!!.add(
                BasicNameValuePair(
                    "student_code",
                    studentObj.student_code
                )
            )
            listParam!!.add(BasicNameValuePair("usage_status", "3"))//1未使用 2 已使用 3 已过期
        }
        val networkTask = HttpConnectionUtils(handler)
        networkTask.postParams(Api.COUPON_STUDENTLIST, listParam)
        // requireActivity throws IllegalStateException if the fragment is not attached, so the
        // dialog is only shown for an attached fragment.
        showDialog(requireActivity())
    }

    override fun initData() {
    }
}
