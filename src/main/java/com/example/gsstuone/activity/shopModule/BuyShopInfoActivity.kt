/*
 * Shows one shop item for purchase with growth coins, lets the user choose a quantity and a
 * delivery address, and passes the order to DialogConfirm. onCreate reads the goods id and the
 * coin balance from the intent and loads the student record. It then asks GoodListAndInviteNet for
 * the item and fills the views when the listener fires. The loaded price and every quantity change
 * go through exchangBtn, which enables the submit button only while the total fits the balance.
 * Quantity changes also go through number(), which keeps zPrice as that total. The address picker
 * returns through onActivityResult, and submission needs the address it sets.
 */
package com.example.gsstuone.activity.shopModule

import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.ButterKnife
import butterknife.OnClick

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.example.getApplication.Latte
import com.example.glide.CornersTransform
import com.example.gsstuone.R
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.activity.oneselfModule.AddAdressActivity
import com.example.gsstuone.bean.AddressListEntity
import com.example.gsstuone.bean.shop.list.GoodListInfoData
import com.example.gsstuone.data.shop.DialogConfirm
import com.example.gsstuone.data.shop.GoodListAndInviteNet
import com.example.stuInfo.StudentData
import com.example.utils.DensityUtil
import com.example.utils.LogUtil
import com.example.utils.StorageManager
import com.example.utils.Tools

import kotlinx.android.synthetic.main.activity_buy_shop_info.*

class BuyShopInfoActivity : BaseActivity() {


    // Quantity sent with the order. It starts at 1 to match the "1" the item callback writes into
    // the quantity view, and only number() changes it.
    private var shopNum = 1

    private var mData: GoodListInfoData? = null
    private var stuData: StudentData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_shop_info)

        ButterKnife.bind(this)

        // Both extras default to 0 when missing, so a missing balance makes any positive price
        // unaffordable.
        goods_id = intent.getIntExtra("goods_id", 0)
        totalCount = intent.getIntExtra("totalPrice", 0)

        initView()


        // Runs asynchronously; until the callback arrives zPrice stays null and the submit
        // handler does nothing.
        GoodListAndInviteNet.getInstance(this@BuyShopInfoActivity).getOrderInfo(goods_id).goodOrderInfoListListener = object :
            GoodListAndInviteNet.GoodOrderInfoListListener {
            override fun goodOrderInfoList(data: GoodListInfoData) {
                mData = data
                item_buyshop_list_title.text = data.title
                item_buyshop_list_date.text = data.goods_content
                item_buyshop_info_num.text = "1"

                // Quantity is 1 here, so zPrice holds the unit price; number() later replaces it
                // with unit price times quantity.
                zPrice = data.price.toString()
                item_buyshop_list_price.text = zPrice
                shop_info_buy_num.text = "共1件"
                shop_info_buy_price.text = zPrice

                val options = RequestOptions()
                    .error(R.drawable.ic_baseline_photo_size_select_actual_24)
                    .placeholder(R.drawable.ic_baseline_photo_size_select_actual_24)
                    .transform(CornersTransform(DensityUtil.px2dp(Latte.getApplication(), 16f).toInt()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                Glide.with(item_buyshop_left_img)
                    .load(data.thumbnail_url)
                    .apply(options)
                    .into(item_buyshop_left_img)

                // Greys out submission right away if even one unit costs more than the balance.
                exchangBtn(zPrice?.toInt() ?: 0)

            }
        }

        initData()
    }

    private var zPrice: String? = null

    private var totalCount = 0

    private fun initData() {

        // Until an address is chosen only the select prompt is visible; onActivityResult swaps the
        // two views.
        buy_shaop_address_select.visibility = View.VISIBLE
        buy_shaop_address_layout.visibility = View.GONE

        item_buyshop_left_img.setImageResource(R.mipmap.icon_item_growth_img)

        item_buyshop_info_del.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reads the quantity back from the view rather than from shopNum. A tap at 1 is
                // ignored, so the quantity never drops below 1.
                val numInt = item_buyshop_info_num.text.toString().toInt()
                if (numInt > 1) {
                    number(numInt - 1)
                }
            }

        })

        item_buyshop_info_add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // There is no upper limit here; exchangBtn disables submission once the total
                // passes the balance.
                val numInt = item_buyshop_info_num.text.toString().toInt() + 1
                number(numInt)
            }

        })
        buy_shaop_address_select.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                val intent = Intent(this@BuyShopInfoActivity, AddAdressActivity::class.java)
                // Both address views open the same picker with source flag 3 and request code 22,
                // and onActivityResult checks that code.
                intent.putExtra("order_laiyuan", 3)
                startActivityForResult(intent, 22)

            }
        });


        buy_shaop_address_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                val intent = Intent(this@BuyShopInfoActivity, AddAdressActivity::class.java)
                intent.putExtra("order_laiyuan", 3)
                startActivityForResult(intent, 22)
            }
        })
    }

    /**
     * 兑换商品
     */
    @OnClick(R.id.shop_info_submit_exchange)
    fun exchangeShop() {
        // Only onActivityResult sets address, so the user must pick an address before the confirm
        // dialog can open.
        if (!Tools.isNull(address)) {
            val price = zPrice?.toInt() ?: return
            // Sends shopNum and the total in zPrice, not the unit price; for example, 3 units at
            // 30 send "3" and 90.
            DialogConfirm.getInstance().showConfirm(

                this@BuyShopInfoActivity,
                shopNum.toString(),
                goods_id.toString(),
                price,
                address ?: "",
                stuData?.student_code ?: "",
                stuData?.uname ?: "",
                mData?.goods_type ?: ""

            )

        } else {
            Tools.showInfo(Latte.getApplication(), "请先选择收货地址")
        }


    }

    private var goods_id: Int = 0


    // Holds the receiver name, mobile and full region text joined by "-", as built in
    // onActivityResult.
    private var address: String? = null

    private fun initView() {
        title_content.text = "商品兑换"
        title_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        stuData = StorageManager.loadStu(101)
    }

    /**
     * @param numInt 兑换的数量
     * 当数量改变时，总金额也变
     */
    private fun number(numInt: Int) {
        shopNum = numInt
        // Only the item callback writes the list price view, so that view always holds the unit
        // price and the total is unit price times quantity, for example 30 × 3 = 90.
        val price = item_buyshop_list_price.text.toString().toInt()
        item_buyshop_info_num.text = numInt.toString() //数量
        shop_info_buy_num.text = "共" + numInt + "件"

        val zongPrice = numInt * price
        shop_info_buy_price.text = zongPrice.toString()

        // Keeps the total so that exchangeShop sends the multiplied price.
        zPrice = zongPrice.toString()

        exchangBtn(zongPrice);


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 22 is the picker's request code, and only result code 21 carries an address bean.
        if (requestCode == 22 && resultCode == 21) {
            //获取
            val addBean =
                data!!.getSerializableExtra("address_bean") as AddressListEntity
            //设置地址显示
            if (addBean != null) {
                if (buy_shaop_address_layout.visibility != View.VISIBLE) {
                    buy_shaop_address_layout.visibility = View.VISIBLE
                }
                buy_shaop_address_select.visibility = View.GONE

                order_xq_address_name_phone.text =
                    addBean.receiverName + "    " + addBean.receiverMobile
                order_xq_address_info.text =
                    addBean.provinceName + addBean.cityName + addBean.districtName + addBean.receiverAddress
                // Uses a different format from the on-screen text: fields are joined with "-"
                // instead of spaces, and this string goes to DialogConfirm.
                address =
                    addBean.receiverName + "-" + addBean.receiverMobile + "-" +
                            addBean.provinceName + addBean.cityName + addBean.districtName + addBean.receiverAddress

                LogUtil.i(address)
            }
        }
    }

    private fun exchangBtn(zongPrice: Int) {
        // totalCount is the balance from the intent. A total of 90 against a balance of 80 shows
        // the insufficient-coins label and makes the button unclickable; a total of 80 or less
        // restores "确认兑换".
        if (zongPrice > totalCount) {
            shop_info_submit_exchange.setBackgroundResource(R.drawable.shape_jinbibuzu)
            shop_info_submit_exchange.text = "成长币不足"
            shop_info_submit_exchange.setClickable(false)


        } else {
            shop_info_submit_exchange.setBackgroundResource(R.drawable.item_fragment_yuyue_btn)
            shop_info_submit_exchange.text = "确认兑换"
            shop_info_submit_exchange.setClickable(true)


        }
    }

}
