/*
 * Submits a prepared order for payment and routes the server's reply to a payment channel. setPay
 * first checks the delivery-address and balance rules. It then fills an OrderSubmitEntity with
 * prices, coupons, pay type and device details, posts it as JSON to Api.ORDER_XQ_PAY and shows the
 * activity's dialog. The reply handler dismisses the dialog and reports through the shared
 * top-level mOrderPayTypeInterface, which must be assigned before a reply is handled. Callers
 * learn the result only through that listener: cancelPay first, then successAccount, successAli
 * with the Alipay body, or successWxChat once the WeChat SDK accepts the request.
 */
package com.example.gsstuone.data

import android.app.Activity
import android.os.Build
import android.os.Message
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.example.getApplication.Latte
import com.example.gsstuone.R
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.bean.coupon.DisCouponListEntity
import com.example.gsstuone.bean.order.OrderSubmitEntity
import com.example.gsstuone.bean.orderxq.OrderXqData
import com.example.gsstuone.bean.pay.PayEntity
import com.example.gsstuone.utils.APKVersionCodeUtils
import com.example.httpclick.HttpConnectionUtils
import com.example.phoneInfo.PhoneInfo
import com.example.stuInfo.StudentData
import com.example.utils.ExceptionUtil
import com.example.utils.LogUtil
import com.example.utils.Tools
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.apache.http.NameValuePair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * @param finalSignType 支付选择的类型
 */
fun setPay(
    finalSignType: Int,
    mData: OrderXqData,
    activity: Activity,
    stu: StudentData,
    couponList: List<DisCouponListEntity>
) {
    val keyValuePairs = ArrayList<NameValuePair>()

    //确认订单需要有 收获地址
    if (mData.getClass_type() == 2 && mData.getOrder_online_status() == 1) {
        val courseDetail = mData.getCourse_detail()
        if (courseDetail.getTeaching_type() == 2 && Tools.isNull(mData.getConsignee_id())) {
            Tools.showInfo(
                Latte.getApplication(),
                "请您先选择收货地址"
            )
            return
        }
    }

    //选择的账户 下单支付  收货地址 包裹id
    val orderSubmitEntity = OrderSubmitEntity()
    orderSubmitEntity.setOrder_id(mData.getOrder_id().toString())
    orderSubmitEntity.setStudent_code(stu.getStudent_code())
    orderSubmitEntity.setPhone(stu.getLogin_phone())
    orderSubmitEntity.setAccount_price(mData.getAccount_price().toString())
    orderSubmitEntity.setAccount_price_b(mData.account_price_b.toString())
    orderSubmitEntity.account = mData.account.toString()
    val couponIdList = ArrayList<String>()
    orderSubmitEntity.setAddress_id(mData.getConsignee_id())
    //判断优惠券。当前有优惠券。使用优惠券的价格
    var finalBuyPrice = 0f
    if (couponList.isNotEmpty()) {
        val size = couponList.size
        for (i in 0 until size) {
            couponIdList.add(couponList[i].coupon_number)
        }
        // Every selected coupon number is sent, but only the first coupon's price is subtracted; a
        // sign price of 200 with a first coupon priced 50.5 gives 149.5, sent as "149.5".
        finalBuyPrice = mData.getNow_sign_price() - couponList[0].price.toFloat()
        orderSubmitEntity.setOrder_price(getNoMoreThanTwoDigits(finalBuyPrice))
        orderSubmitEntity.setCoupon_number_list(couponIdList)
    } else {
        finalBuyPrice = mData.getNow_sign_price()
        // Without chosen coupons, the first coupon from the order detail is still sent while the
        // price stays the full sign price; with neither source, a null list is sent.
        if (mData.getCoupon_detail_list() != null && mData.getCoupon_detail_list().size > 0) {
            couponIdList.add(mData.getCoupon_detail_list().get(0).coupon_number)
            orderSubmitEntity.setOrder_price(mData.getNow_sign_price().toString())
            orderSubmitEntity.setCoupon_number_list(couponIdList)
        } else {
            orderSubmitEntity.setOrder_price(mData.getNow_sign_price().toString())
            orderSubmitEntity.setCoupon_number_list(null)
        }
    }

    //如果使用的是账户余额支付，当前的费用还高于账户余额，需要提示。
    if (finalSignType == ACCOUTC && finalBuyPrice > mData.account) {
        Tools.showInfo(Latte.getApplication(), "账户余额不足")
        return
    }
    //当前是组合支付 C账户余额已足够时不能使用组合支付
    if (finalSignType == ACCOUTC_AND_WECHAT || finalSignType == ACCOUTC_AND_ALI) {
        if (finalBuyPrice <= mData.account) {
            Tools.showInfo(Latte.getApplication(), R.string.ordering_tishi)
            return
        }
    }

    // The pay type travels as its numeric string, so ACCOUTC becomes "16".
    orderSubmitEntity.setType(finalSignType.toString())
    orderSubmitEntity.buried_ip = PhoneInfo.getLocalIpAddress()
    orderSubmitEntity.buried_os_version = Build.VERSION.RELEASE
    orderSubmitEntity.buried_app_version = APKVersionCodeUtils.getVerName(Latte.getApplication())
    orderSubmitEntity.buried_device_id = PhoneInfo.ANDROID_ID
    orderSubmitEntity.buried_user_code = stu.getStudent_code()

    // Fastjson serializes with WriteMapNullValue, so null fields such as an absent coupon list are
    // sent as explicit nulls; the dialog is shown right after posting, and handleMessage dismisses
    // it first.
    HttpConnectionUtils(object :
        AbsHandler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            (activity as BaseActivity).dissDialog()
            // The outer catch covers failures beyond JSON parsing, such as a non-String msg.obj or
            // reading the listener before it is assigned.
            try {
                val obj = msg.obj as String
                if (msg.what == 2) {// 数据拉取成功
                    val jsonString: String = obj
                    if (!Tools.isNull(jsonString)) {
                        try {
                            val jsonObject = JSONObject(jsonString)
                            val code: Int = jsonObject.getInt("code")
                            if (code == 0) {
                                var isJsonArray = false
                                // data.data is tokenized only to learn its kind: an array is
                                // reported as an account payment, while an object goes on to the
                                // channel branches.
                                val obj: Any =
                                    JSONTokener(
                                        jsonObject.getJSONObject("data")
                                            .getString("data")
                                    ).nextValue()
                                if (obj is JSONArray) {
                                    isJsonArray = true
                                }
                                LogUtil.i(
                                    jsonObject.getJSONObject("data")
                                        .getBoolean("advise_business")
                                        .toString() + "  aaa"
                                )
                                // When advise_business is true, the message is shown and no
                                // listener callback runs, not even cancelPay.
                                if (jsonObject.getJSONObject("data")
                                        .getBoolean("advise_business")
                                ) {
                                    Tools.showInfo(
                                        Latte.getApplication(),
                                        "学生端暂不支持0元订单支付，请联系学管师"
                                    )
                                    return
                                }
                                if (mOrderPayTypeInterface != null) {
                                    mOrderPayTypeInterface.cancelPay()
                                }
                                if (!isJsonArray) {

                                    // An ACCOUTC payment returns no extra, so success is reported
                                    // without parsing PayEntity.
                                    if (finalSignType == ACCOUTC) {//账户完全支付返回  没有extra
                                        if (mOrderPayTypeInterface != null) {
                                            mOrderPayTypeInterface.successAccount()
                                        }
                                    } else {//支付宝 微信 返回 Extra
                                        // The whole reply is parsed again with Gson to reach
                                        // data.data.extra; for types outside the Alipay and WeChat
                                        // branches below, nothing runs after cancelPay.
                                        val payEntity = Gson().fromJson(jsonString, PayEntity::class.java)
                                        if (finalSignType == ALI || finalSignType == ACCOUTC_AND_ALI) {//支付宝
                                            if (payEntity.data.data.extra != null) {
                                                if (mOrderPayTypeInterface != null) {
                                                    mOrderPayTypeInterface.successAli(
                                                        payEntity
                                                            .data.data.extra.body
                                                    )
                                                }
                                            }

                                        } else if (finalSignType == WECHAT || finalSignType == ACCOUTC_AND_WECHAT) {//微信


                                            val extra = payEntity.data.data.extra
                                            if (extra != null) {
                                                //微信支付
                                                val req = PayReq()
                                                req.appId = extra.appId
                                                req.partnerId = extra.partnerid
                                                req.packageValue =
                                                    jsonObject.getJSONObject("data")
                                                        .getJSONObject("data")
                                                        .getJSONObject("extra")
                                                        .getString("package")
                                                req.prepayId = extra.prepay_id
                                                req.nonceStr = extra.nonceStr
                                                req.timeStamp = extra.timeStamp
                                                req.sign = extra.sign
                                                val api = WXAPIFactory.createWXAPI(
                                                    activity,
                                                    extra.appId
                                                )
                                                // sendReq reports only whether the WeChat SDK
                                                // accepted the request, not the payment outcome;
                                                // successWxChat is called only when it returns true.
                                                val b1 = api.sendReq(req)
                                                LogUtil.i("b1=$b1")
                                                if (b1) {
                                                    if (mOrderPayTypeInterface != null) {
                                                        mOrderPayTypeInterface.successWxChat()
                                                    }
                                                }
                                            }

                                        }
                                    }


                                } else {
                                    // An array in data.data is reported as an account payment
                                    // whatever finalSignType was.
                                    if (mOrderPayTypeInterface != null) {
                                        mOrderPayTypeInterface.successAccount()
                                    }
                                }
                            } else {
                                // Any non-zero code shows the server's message and calls no
                                // listener.
                                Tools.showInfo(
                                    Latte.getApplication(),
                                    jsonObject.getString("message")
                                )
                            }
                        } catch (e: JSONException) {
                            // A missing key such as data or advise_business ends handling here; if
                            // it is read before cancelPay, no callback runs at all.
                            ExceptionUtil.handle(e)
                        }
                    }
                }
            } catch (e: Exception) {
                ExceptionUtil.handle(e)
            }
        } //handleMessage
    }).postParamsList(
        Api.ORDER_XQ_PAY,
        JSON.toJSONString(orderSubmitEntity, SerializerFeature.WriteMapNullValue)
    )
    (activity as BaseActivity).showDialog(activity)
}


/**
 * Callbacks run from setPay's reply handler; cancelPay runs on every accepted reply before
 * whichever of the other three applies.
 */
interface OrderPayTypeInterface {
    fun successAli(ss: String?)
    fun successAccount()
    fun successWxChat()
    fun cancelPay()
}

/**
 * A single listener shared by every setPay call; whatever is assigned when a reply is handled
 * receives it.
 */
lateinit var mOrderPayTypeInterface: OrderPayTypeInterface

/**
 * Pay type codes are sent as the type field; setPay branches only on WECHAT, ALI, ACCOUTC,
 * ACCOUTC_AND_WECHAT and ACCOUTC_AND_ALI.
 */
const val ACCOUT = 1 // /账户自己支付
const val WECHAT = 2 //  微信支付
const val WECHAT_AND_ACCOUT = 3 //组合微信和账户支付
const val ALI = 4 // 支付宝支付
const val ALI_AND_ACCOUT = 5 // 组合支付宝和账户支付
const val ACCOUTB = 8 // /账户自己支付
const val ACCOUTB_AND_ACCOUT = 9 // 组合账户b和账户支付
const val ACCOUTB_AND_WECHAT = 10 // 组合微信和账户b+账户支付
const val ACCOUTB_ACCOUT_WECHAT = 11 // 组合微信和账户b+账户收+账户总
const val ACCOUTB_AND_ALI = 12 // 组合支付宝和账户b+账户支付
const val ACCOUTB_ACCOUT_ALI = 13 // 组合支付宝和账户b+账户收+账户总
const val ACCOUTC = 16 // 铂金暖心账户自己支付
const val ACCOUTC_AND_WECHAT = 18 // 组合微信和账户c+账户支付
const val ACCOUTC_AND_ALI = 20 // 组合支付宝和账户c+账户支付


/**
 * Truncates to at most two decimals and drops trailing zeros: FLOOR turns 12.345 into "12.34",
 * 10.0 into "10" and -1.005 into "-1.01". Building the BigDecimal from the float's string keeps
 * its short decimal form, so 0.29f gives "0.29" rather than "0.28" from its slightly smaller
 * binary value.
 */
fun getNoMoreThanTwoDigits(number: Float): String {
    val df = DecimalFormat("0.##")
    df.roundingMode = RoundingMode.FLOOR
    return df.format(BigDecimal(number.toString()))
}
