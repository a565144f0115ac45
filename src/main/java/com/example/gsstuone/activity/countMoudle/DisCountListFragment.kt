/*
 * Lists the student's coupons with usage status 1 and reloads them from the server whenever the
 * fragment becomes visible. initView must run first: it creates the parameter and coupon lists,
 * binds the adapter to that coupon list and builds the handler. getNetData then posts the request
 * with that handler, and its callbacks refill the shared list and close the loading dialog.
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

/**
 *代金券
 */

class DisCountListFragment : BaseFragment1() {
    private var handler: BaseHandler? = null
    private var listParam: MutableList<NameValuePair>? = null
    /**
     * The adapter holds this same instance, so it is cleared and refilled rather than reassigned.
     */
    private var listCoupon: MutableList<DisCouponListEntity>? = null
    private var mDiscountAdapter: DiscountAdapter? = null

    override fun setLayout(): Any {
        return R.layout.fragment_discount_list;
    }


    override fun initView(view: View?) {
        listParam = ArrayList()
        listCoupon = ArrayList()
        this.view!!.findViewById<RecyclerView>(R.id.fragment_listview).layoutManager =
            LinearLayoutManager(activity)
        mDiscountAdapter = DiscountAdapter(
            activity, R.layout.item_discount_list,
            listCoupon!!
        )
        this.view!!.findViewById<RecyclerView>(R.id.fragment_listview).adapter = mDiscountAdapter


        handler = object : BaseHandler() {
            override fun successData(data: String) {
                // The TypeToken keeps the generic element type, so Gson builds DisCouponListEntity
                // objects rather than maps.
                val bean = Gson().fromJson<JsonBean<List<DisCouponListEntity>>>(
                    data,
                    object : TypeToken<JsonBean<List<DisCouponListEntity>>>() {}.type
                )
                if (listCoupon != null) {
                    listCoupon!!.clear()
                    listCoupon!!.addAll(bean.data)
                }
                mDiscountAdapter!!.notifyDataSetChanged()

                // Zero coupons shows the no-data layout; one or more hides it.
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

            // On failure the list keeps what the previous load showed.
            override fun errorException() {

            }


        }
    }

    override fun onVisible() {
        super.onVisible()
        // Runs on each visit while visible, so returning to this fragment refetches and replaces
        // the list.
        if (userVisibleHint) {
            getNetData()
            LogUtil.i("DisCountListFragment")
        }
    }

    private fun getNetData() {
        val studentObj = StorageManager.loadStu(101)//学生信息
        if (listParam != null) {
            // The parameter list is reused across loads; without clearing, each visit would append
            // duplicate pairs.
            listParam!!.clear()
            listParam!!.add(BasicNameValuePair("student_code", studentObj.student_code))
            listParam!!.add(BasicNameValuePair("usage_status", "1"))//1未使用 2 已使用 3 已过期
        }
        val networkTask = HttpConnectionUtils(handler)
        networkTask.postParams(Api.COUPON_STUDENTLIST, listParam)
        // Shown after the request starts; dissHandlerDialog closes it.
        showDialog(activity)
    }

    override fun initData() {

    }
}
