/*
 * Lists the coupons with usage status 2 for the stored student, loading them from the server each
 * time the fragment becomes user-visible. Setup happens in initView, which fills the fields that
 * getNetData and the response handler rely on. The handler decodes the response into the same list
 * the adapter renders, notifies the adapter and shows or hides the no-data layout, while
 * dissHandlerDialog closes the dialog that getNetData opened.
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
 * 已使用优惠券列表
 */
class DisCountedListFragment : BaseFragment1() {
    private var handler: BaseHandler? = null
    private var listParam: MutableList<NameValuePair>? = null
    /**
     * Passed to DiscountAdapter in initView; clear and addAll keep that one instance, so the
     * adapter never points at a stale list.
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
            activity, R.layout.item_discount_list,
            listCoupon!!
        )
        this.view!!.findViewById<RecyclerView>(R.id.fragment_listview).layoutManager =
            LinearLayoutManager(activity)
        this.view!!.findViewById<RecyclerView>(R.id.fragment_listview).adapter = mDiscountAdapter
        handler = object : BaseHandler() {
            override fun successData(data: String) {
                // The anonymous TypeToken subclass carries the full
                // JsonBean<List<DisCouponListEntity>> type to Gson.
                val bean = Gson().fromJson<JsonBean<List<DisCouponListEntity>>>(
                    data,
                    object : TypeToken<JsonBean<List<DisCouponListEntity>>>() {}.type
                )
                if (listCoupon != null) {
                    listCoupon!!.clear()
                    listCoupon!!.addAll(bean.data)
                }
                // Redraws after the in-place replace; without it the list would still show the old
                // rows.
                mDiscountAdapter!!.notifyDataSetChanged()

                // For example, 3 coupons hide the no-data layout, while 0 shows it.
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

            // Empty, so on error the previous rows stay on screen.
            override fun errorException() {

            }


        }
    }

    override fun onVisible() {
        super.onVisible()
        // Guarded by userVisibleHint, so the request is sent only while the user can see this
        // list.
        if (userVisibleHint) {
            getNetData()
            LogUtil.i("DisCountedListFragment")
        }
    }

    private fun getNetData() {
        val studentObj = StorageManager.loadStu(101)//学生信息
        if (listParam != null) {
            // Emptied before adding, since the same list is sent on every load and would otherwise
            // gather repeated pairs.
            listParam!!.clear()
            listParam!!.add(BasicNameValuePair("student_code", studentObj.student_code))
            listParam!!.add(BasicNameValuePair("usage_status", "2"))//1未使用 2 已使用 3 已过期
        }
        val networkTask = HttpConnectionUtils(handler)
        networkTask.postParams(Api.COUPON_STUDENTLIST, listParam)
        showDialog(activity)

    }

    override fun initData() {

    }
}
