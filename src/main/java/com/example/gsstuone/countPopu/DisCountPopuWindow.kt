/*
 * Shows a bottom popup listing coupons for an order and reports the submitted coupon through
 * listeners held in the companion. showPopuWind either displays a list the caller already holds
 * (couponType 2) or fetches the order's coupons with getOrderCouponList and builds the list when
 * the response reaches orderCouponListener. Both paths fill a DiscountOrderAdapter, cap the
 * visible rows at four and write the selection summary as HTML text. The listeners live in the
 * companion, so every popup shares them and each fetching call replaces orderCouponListener.
 */
package com.example.gsstuone.countPopu

import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.adapter.discount.DiscountOrderAdapter
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.coupon.DisCouponListEntity
import com.example.gsstuone.data.Api
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.Tools
import com.example.view.FixItemListView
import com.example.view.TakePhotoPopWin
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DisCountPopuWindow {

    companion object {
        /**
         * Runs under the companion's lock and returns the companion so the caller can chain access
         * to its listeners.
         */
        @Synchronized
        @JvmStatic
        fun showPopuWind(activity: BaseActivity, tv: TextView,order_id: String,student_code: String,couponType : Int,dataCouponList: MutableList<DisCouponListEntity>?,totalCouponPrice: Double): DisCountPopuWindow.Companion {
            val view = LayoutInflater.from(activity).inflate(R.layout.order_show_count_popuwindow, null)
            val close = view.findViewById<AppCompatImageView>(R.id.order_count_list_class_close)
            val order_count_list_info = view.findViewById<TextView>(R.id.order_count_list_info)
            val fixItemListView: FixItemListView = view.findViewById<FixItemListView>(R.id.fixItemListView)
            val order_count_list_submit_btn = view.findViewById<AppCompatButton>(R.id.order_count_list_submit_btn)
            // Stays null until a branch below creates the adapter; in the fetch branch that
            // happens only once the response arrives, and the submit handler reads it.
            var mDiscountAdapter: DiscountOrderAdapter?=null
            val popWin = TakePhotoPopWin(view, close, activity, null)
            order_count_list_submit_btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Only type 1 reports a choice on submit: the first selected item if any,
                    // otherwise null. Every other type just closes the popup.
                    if (couponType==1){
                        if (!mDiscountAdapter?.mItem!!.isEmpty()){
                            if (orderCouponSelectListener!=null){
                                orderCouponSelectListener?.selelctCouponItem(mDiscountAdapter?.mItem!!.get(0))
                            }
                        }else{
                            orderCouponSelectListener?.selelctCouponItem(null)
                        }
                    }
                    popWin.dismiss()
                }
            })
            if (couponType==2){
                // The summary for a caller-supplied list counts every entry and shows the caller's
                // total, e.g. 3 coupons and 120.0.
                selectItemInfo(order_count_list_info, dataCouponList!!.size,totalCouponPrice)
                mDiscountAdapter= DiscountOrderAdapter(activity, R.layout.item_discount_list_order, dataCouponList,couponType)
                // Shows at most four rows at once: 7 coupons give 4 and 2 coupons give 2.
                if (dataCouponList.size>4){
                    fixItemListView.setFixItemCount(4)
                }else{
                    fixItemListView.setFixItemCount(dataCouponList.size)
                }
                fixItemListView.setAdapter(mDiscountAdapter)
                popWin.showAtLocation(tv, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
            }else{
                // The request is started inside getOrderCouponList before this assignment runs, so
                // its response must be delivered after it. Until then the lateinit listener is
                // unset.
                getOrderCouponList(order_id,student_code).orderCouponListener = object  : OrderCouponListener{
                    override fun couponData(datas: MutableList<DisCouponListEntity>) {
                        mDiscountAdapter= DiscountOrderAdapter(activity, R.layout.item_discount_list_order, datas,couponType)

                        if (!datas.isEmpty() ){
                            // preselect the first available coupon
                            for (i in datas.indices)
                            {
                                // Only the first entry with is_available set is preselected. If
                                // none is set, nothing is selected and the summary is not updated
                                // here.
                                if (datas[i].is_available){
                                    mDiscountAdapter?.mItem?.add(datas[i])
                                    selectItemInfo(order_count_list_info, 1,datas[i].price.toDouble())
                                    break
                                }
                            }
                            popWin.showAtLocation(tv, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
                        }else{
                            // An empty list closes the popup instead and shows a toast saying the
                            // order has no usable coupons.
                            popWin.dismiss()
                            Tools.showInfo(Latte.getApplication(),"没有此订单能使用的优惠券")
                        }
                        fixItemListView.setAdapter(mDiscountAdapter)
                        if (datas.size>4){
                            fixItemListView.setFixItemCount(4)
                        }else{
                            fixItemListView.setFixItemCount(datas.size)
                        }

                        // Rewrites the summary each time the adapter reports its current selection
                        // list.
                        mDiscountAdapter?.onClickItemListener = object : DiscountOrderAdapter.OnClickItemListener {
                            override fun backClickEntity(item: MutableList<DisCouponListEntity>?) {
                                if (item!!.size>0) {
                                    // The amount shown is the price of the first selected entry,
                                    // not a sum. Picking coupons of 30 and 20, with 30 first,
                                    // reads 2 coupons and ¥30.
                                    order_count_list_info.setText(Html.fromHtml("<font color='#323A43'>您已选中优惠券" + item.size + "张，可抵用</font>" + "<font color='#FF9900'>¥" + item.get(0)?.price + "</font>"))
                                }else {
                                    order_count_list_info.setText(Html.fromHtml("<font color='#323A43'>您已选中优惠券" + 0 + "张，可抵用</font>" + "<font color='#FF9900'>¥" +0 + "</font>"))
                                }
                            }

                        }
                    }

                }
            }


            return this
        }

        /**
         * Issues a GET with order_id and student_code appended as raw query text and passes the
         * parsed list to orderCouponListener. The error and dialog callbacks do nothing, so a
         * failed request shows no popup. It returns the companion so a caller can assign the
         * listener in the same expression.
         */
        fun getOrderCouponList(order_id : String,student_code: String) :DisCountPopuWindow.Companion{
            HttpConnectionUtils(object : BaseHandler() {
                override fun dissHandlerDialog() {

                }

                override fun errorException() {

                }

                override fun successData(data: String) {
                    val bean = Gson().fromJson<JsonBean<List<DisCouponListEntity>>>(
                        data,
                        object : TypeToken<JsonBean<List<DisCouponListEntity>>>() {}.type
                    )
                    if (orderCouponListener != null) {
                        // A missing data field becomes an empty list, which showPopuWind treats as
                        // no coupons.
                        orderCouponListener.couponData((bean.data as MutableList<DisCouponListEntity>?) ?: mutableListOf())
                    }
                }

            }).get(Api.ORDER_COUPONLIST + "?order_id=" + order_id+"&student_code="+student_code)
            return this
        }

        /**
         * price is a Double, so a whole amount prints with a decimal, e.g. 50.0.
         */
        fun selectItemInfo(orderInfo: TextView, num: Int,price: Double) {
            orderInfo.setText(Html.fromHtml("<font color='#323A43'>您已选中优惠券" + num + "张，可抵用</font>" + "<font color='#FF9900'>¥" + price + "</font>"))
        }

        /**
         * Set by showPopuWind in the fetch branch. It must be assigned before successData reads
         * it.
         */
        lateinit var orderCouponListener: OrderCouponListener
        /**
         * Receives the submitted coupon for couponType 1 and is set by the caller; while it is
         * null, nobody is notified.
         */
        var orderCouponSelectListener: OrderCouponSelectListener?=null
        public interface OrderCouponSelectListener {
            fun selelctCouponItem(entity: DisCouponListEntity?)
        }
        public interface OrderCouponListener {
            fun couponData(datas: MutableList<DisCouponListEntity>)
        }
    }

}
