/*
 * Shows one exchangeable item with its explanation and details, at a fixed quantity of one and
 * with no delivery address. onCreate reads the goods id and the balance from the intent, loads the
 * student record, and then requests the item from GoodListAndInviteNet. The listener fills the
 * views and calls exchangBtn, which compares the price with the balance. The click handler that
 * opens DialogConfirm is attached only when the price fits. isTablet is a separate helper that
 * reads the screen size class.
 */
package com.example.gsstuone.activity.shopModule

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.shop.list.GoodListInfoData
import com.example.gsstuone.data.shop.DialogConfirm
import com.example.gsstuone.data.shop.GoodListAndInviteNet
import com.example.stuInfo.StudentData
import com.example.utils.StorageManager

import kotlinx.android.synthetic.main.activity_exchange_shop_info.*

class ExChangeShopActivity : BaseActivity() {

    private var mData: GoodListInfoData? = null
    private var stuData: StudentData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_shop_info)

        goods_id = intent.getIntExtra("goods_id", 0)
        totalCount = intent.getIntExtra("totalPrice", 0)

        initView()

        GoodListAndInviteNet.getInstance(this@ExChangeShopActivity).getOrderInfo(goods_id).goodOrderInfoListListener = object : GoodListAndInviteNet.GoodOrderInfoListListener {
                override fun goodOrderInfoList(data: GoodListInfoData) {
                    mData = data
                    exchange_shop_info_title_name.text = data.title
                    // The validity text is fixed and does not come from the item data.
                    exchange_shop_info_title_time.text ="兑换后1年内有效，过期失效"

                    exchange_shop_info_explain.text = data.goods_content //说明
                    exchange_shop_info_details.text = data.coupons_content //详情

                    exchange_shop_info_title_price.text = data.price.toString() //价格

                    shop_info_buy_num.text = "共1件"
                    shop_info_buy_price.text = data.price.toString()

                    // mData was assigned just above, so the price passed here is the loaded one.
                    exchangBtn(mData?.price ?: 0)

                }
            }


    }

    private fun exchangBtn(zongPrice: Int) {
        // A price of 50 against a balance of 40 greys the button and makes it unclickable. The
        // click listener is set only in the else branch.
        if (zongPrice > totalCount) {
            shop_info_submit_exchange.setBackgroundResource(R.drawable.shape_jinbibuzu)
            shop_info_submit_exchange.text = "成长币不足"
            shop_info_submit_exchange.setClickable(false)


        } else {
            shop_info_submit_exchange.setBackgroundResource(R.drawable.item_fragment_yuyue_btn)
            shop_info_submit_exchange.text = "确认兑换"
            shop_info_submit_exchange.setClickable(true)

            shop_info_submit_exchange.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    // Quantity is always "1" and the address is empty, because this screen has no
                    // quantity or address controls.
                    DialogConfirm.getInstance()
                        .showConfirm(
                            this@ExChangeShopActivity,
                            "1",
                            goods_id.toString(),
                            mData?.price ?: 0,
                            "",
                            stuData?.student_code ?: "",
                            stuData?.uname ?: "",
                            mData?.goods_type ?: ""
                        )

                }
            })
        }
    }

    private fun initView() {
        title_content.text = "商品兑换"
        title_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        stuData = StorageManager.loadStu(101)

    }

    private var goods_id: Int = 0
    private var totalCount = 0

    fun isTablet(context: Context): Boolean {
        // The infix `and` binds tighter than `>=`, so the size bits are masked first; both large
        // and extra-large layouts count as tablets.
        return context.resources
            .configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

}
