/*
 * Sends shop, growth coin, invite, employee and location requests through HttpConnectionUtils,
 * parses each JSON reply with the shared Gson into a JsonBean wrapper and hands its data to the
 * matching listener field. Each request method builds a handler, fires the request, then shows the
 * activity's loading dialog; the handler closes that dialog when the reply comes back. The
 * activity is held through a WeakReference, and each dialog call checks get() for null. Parsing
 * dereferences mGson with !!, so getInstance must have run at least once before any reply is
 * parsed. Most request methods return this so calls can be chained after getInstance.
 */
package com.example.gsstuone.data.shop

import android.os.Handler
import android.os.Message
import com.example.getApplication.Latte
import com.example.gsstuone.abs.AbsHandler
import com.example.gsstuone.abs.BaseActivity
import com.example.gsstuone.abs.BaseHandler
import com.example.gsstuone.bean.InviteListEntity
import com.example.gsstuone.bean.JsonBean
import com.example.gsstuone.bean.MapListDataEntity
import com.example.gsstuone.bean.shared.AreaLocaltionInfinity
import com.example.gsstuone.bean.shared.AreaLocationListData
import com.example.gsstuone.bean.shared.EmployeeListData
import com.example.gsstuone.bean.shop.AccountEntity
import com.example.gsstuone.bean.shop.ExChangePriceList
import com.example.gsstuone.bean.shop.list.GoodListEntity
import com.example.gsstuone.bean.shop.list.GoodListInfoData
import com.example.gsstuone.bean.shop.list.GoodsOrderListEntity
import com.example.gsstuone.data.Api
import com.example.httpclick.HttpConnectionUtils
import com.example.utils.ExceptionUtil
import com.example.utils.Tools
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject

//商品和同学邀请网络请求
class GoodListAndInviteNet(activity: BaseActivity) {
    /**
     * Reading a lateinit listener before it is assigned throws
     * UninitializedPropertyAccessException, so assign the listener before the matching request's
     * reply is handled.
     */
    lateinit var goodListListener: GoodListListener
    lateinit var invitelistentitylistener: InviteListEntityListener
    lateinit var deptlocationEntitylistener: DeptLocationEntityListener
    lateinit var deptlocationlistlistener: DeptLocationListListener
    lateinit var employeelistlistener: EmployeeListListener
    /**
     * For these nullable listeners, a reply that arrives while the field is null is parsed and
     * then dropped.
     */
    var areaLocationListListener: AreaLocationListListener? = null
    var growthCoinListener: GrowthCoinListener? = null
    var goodOrderListListener: GoodOrderListListener? = null
    lateinit var goodOrderInfoListListener: GoodOrderInfoListListener
    lateinit var generateOrderListener: GenerateOrderListener
    lateinit var growthCoinDetailListener: GrowthCoinDetailListener
    /**
     * Assigned once in init; every use calls get() and skips the dialog work when the activity has
     * been collected.
     */
    val baseActivity: WeakReference<BaseActivity>

    //商品列表
    fun getGoodList(listPage: List<NameValuePair>) {
        val handler: Handler = object : AbsHandler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The dialog is closed first, whatever the message turns out to be.
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                } // 在取得数据后关闭dialog;
                try {
                    // A non-String msg.obj throws ClassCastException here, which the catch below
                    // passes to ExceptionUtil.handle along with any JSON or parse failure.
                    val json = msg.obj as String
                    when (msg.what) {
                        // Only what == 2 is treated as a reply body; any other what reports
                        // errorData. Example: what 2 with {"code":0,...} calls goodList, what 2
                        // with code 1 calls errorData, and when Tools.isNull(json) is true neither
                        // method runs.
                        2 -> {
                            if (!Tools.isNull(json)) {
                                val jsonObject = JSONObject(json)
                                // getInt throws JSONException when "code" is absent, so such a
                                // reply ends in the catch block rather than in errorData.
                                if (jsonObject.getInt("code") == 0) {
                                    // The anonymous TypeToken subclass keeps the generic argument,
                                    // so Gson can build JsonBean<GoodListEntity> instead of a raw
                                    // map.
                                    val listEntity: JsonBean<GoodListEntity> =
                                        mGson!!.fromJson(
                                            json,
                                            object : TypeToken<JsonBean<GoodListEntity>>() {}.type)
                                    if (goodListListener != null) {
                                        goodListListener.goodList(listEntity.data)
                                    }
                                } else {
                                    if (goodListListener != null) {
                                        goodListListener.errorData()
                                    }
                                }
                            }
                        }
                        else -> if (goodListListener != null) {
                            goodListListener.errorData()
                        }
                    }
                } catch (e: Exception) {
                    ExceptionUtil.handle(e)
                }
            }
        }
        // The dialog opened just after this call is the one the handler closes at the top of
        // handleMessage.
        HttpConnectionUtils(handler).postParams(Api.GOODS_LIST, listPage)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
    }

    //获取兑换商品列表
    fun getOrderList(list: List<NameValuePair>): GoodListAndInviteNet {
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            // Parses the reply into JsonBean<GoodsOrderListEntity> and passes only its data field
            // to the listener.
            override fun successData(data: String) {
                val jsonObj: JsonBean<GoodsOrderListEntity> =
                    mGson!!.fromJson(data, object : TypeToken<JsonBean<GoodsOrderListEntity>>() {}.type)
                if (goodOrderListListener != null && goodOrderListListener != null) {
                    goodOrderListListener!!.goodOrderList(jsonObj.data)
                }
            }

            override fun errorException() {
            }
        }).postParams(Api.GOODS_ORDERS_LIST, list)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        // Returning this allows chains such as getInstance(activity).getOrderList(params).
        return this
    }

    //    学生的成长币信息
    fun getStudentGrowthCoin(student_code: String): GoodListAndInviteNet {
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            override fun successData(data: String) {
                val jsonObj: JsonBean<AccountEntity> =
                    mGson!!.fromJson(data, object : TypeToken<JsonBean<AccountEntity>>() {}.type)
                if (growthCoinListener != null && growthCoinListener != null) {
                    growthCoinListener!!.growthCoin(jsonObj.data)
                }
            }

            override fun errorException() {
            }
        }) .get(Api.STUDENTGROWTHCOIN + "?student_code=" + student_code)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        return this
    }

    //    商品详情
    fun getOrderInfo(goods_id: Int): GoodListAndInviteNet {
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            override fun successData(data: String) {
                val jsonObj: JsonBean<GoodListInfoData> =
                    mGson!!.fromJson(data, object : TypeToken<JsonBean<GoodListInfoData>>() {}.type)
                // The lateinit listener is called with no check, so goodOrderInfoListListener must
                // be set before this reply is handled.
                goodOrderInfoListListener.goodOrderInfoList(jsonObj.data)
            }

            override fun errorException() {
            }
        }).get(Api.GOODS_INFO + "?goods_id=" + goods_id)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        return this
    }

    //生成订单
    fun generateOrder(list: List<NameValuePair>): GoodListAndInviteNet {
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            // Reads only the "message" field, shows it through Tools.showInfo with the application
            // context, then notifies the listener with no payload; getString throws JSONException
            // when "message" is missing.
            @Throws(JSONException::class)
            override fun successData(data: String) {
                val jsonObj = JSONObject(data)
                Tools.showInfo(Latte.getApplication(), jsonObj.getString("message"))
                if (generateOrderListener != null) {
                    generateOrderListener.generateOrderMessage()
                }
            }

            override fun errorException() {
            }
        }).postParams(Api.GOODS_GENERATEORDER, list)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        return this
    }

    //兑换订单详情
    fun getOrderInfo(list: List<NameValuePair>): GoodListAndInviteNet {
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            override fun successData(data: String) {

            }

            override fun errorException() {
            }
        }).postParams(Api.GOODS_ORDERS_INFO, list)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        return this
    }

    //    获取学生成长币详情
    fun getStudentGrowthCoinDetail(sudent_code: String): GoodListAndInviteNet {
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            override fun successData(data: String) {
                val jsonObj: JsonBean<List<ExChangePriceList>> =
                    mGson!!.fromJson(data, object : TypeToken<JsonBean<List<ExChangePriceList>>>() {}.type)
                if (growthCoinDetailListener != null) {
                    growthCoinDetailListener.growthCoinDetail(jsonObj.data)
                }
            }

            override fun errorException() {
            }
        }) .get(Api.STUDENTGROWTHCOINDETAIL + "?student_code=" + sudent_code)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        return this
    }

    //    获取员工列表
    fun getEmployeeList(campus_code: String, studentCode: String): GoodListAndInviteNet {
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            override fun successData(data: String) {
                val jsonObj: JsonBean<List<EmployeeListData>> =
                    mGson!!.fromJson(data, object : TypeToken<JsonBean<List<EmployeeListData>>>() {}.type)
                if (employeelistlistener != null && employeelistlistener != null) {
                    employeelistlistener!!.employeelist(jsonObj.data)
                }
            }

            override fun errorException() {
            }
        }) .get(Api.EMPLOYEELIST + "?campus_code=" + campus_code + "&student_code=" + studentCode)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        return this
    }

    //  经纬度获取地区列表
    fun getAreaLocationList(
        lat: String,
        lng: String,
        datas: AreaLocaltionInfinity,
        studentCode: String
    ): GoodListAndInviteNet {
        // Unlike the other GET requests, lat, lng and student_code are passed as name-value pairs
        // to the get(url, list) overload instead of being appended to the URL.
        val list: MutableList<NameValuePair?> = ArrayList()
        list.add(BasicNameValuePair("lat", lat))
        list.add(BasicNameValuePair("lng", lng))
        list.add(BasicNameValuePair("student_code", studentCode))
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            override fun successData(data: String) {
                // This local list shadows the request parameter list of the same name declared
                // above.
                val list: MutableList<AreaLocationListData?> =
                    ArrayList()
                // The first entry uses id -1 and datas.name. Example: a reply with two areas gives
                // the listener three entries, the first being (-1, datas.name).
                list.add(AreaLocationListData(-1, datas.name))
                val jsonObj: JsonBean<List<AreaLocationListData>> =
                    mGson!!.fromJson(data, object : TypeToken<JsonBean<List<AreaLocationListData>>>() {}.type)
                list.addAll(jsonObj.data)
                if (areaLocationListListener != null && areaLocationListListener != null) {
                    areaLocationListListener!!.getLocationList(list)
                }
            }

            override fun errorException() {
            }
        }) .get(Api.AREALOCATIONLIST, list)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        return this
    }

    //    通过经纬度和地区获取部门列表
    fun getDeptLocationList(
        lat: String, lng: String, area_id: String, studentCode: String
    ): GoodListAndInviteNet {
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            override fun successData(data: String) {
                val jsonObj: JsonBean<List<MapListDataEntity>> =
                    mGson!!.fromJson(data, object : TypeToken<JsonBean<List<MapListDataEntity>>>() {}.type)
                if (deptlocationlistlistener != null && deptlocationlistlistener != null) {
                    deptlocationlistlistener!!.getDeptLocaList(jsonObj.data)
                }
            }

            override fun errorException() {
            }
        }) .get(Api.DEPTLOCATIONLIST + "?lat=" + lat + "&lng=" + lng + "&area_id=" + area_id + "&student_code=" + studentCode)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        return this
    }

    //    获取部门信息
    fun getDeptLocationEntity(): GoodListAndInviteNet {
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            override fun successData(data: String) {
                val jsonObj: JsonBean<AreaLocaltionInfinity> =
                    mGson!!.fromJson(data, object : TypeToken<JsonBean<AreaLocaltionInfinity>>() {}.type)
                if (deptlocationEntitylistener != null && deptlocationEntitylistener != null) {
                    deptlocationEntitylistener!!.getDeptLocaEntity(jsonObj.data)
                }
            }

            override fun errorException() {
            }
        }) .get(Api.DEPTLOCATIONENTITY)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        return this
    }

    //    获取邀请列表信息
    fun getInviteListEntity(student_code: String): GoodListAndInviteNet {
        HttpConnectionUtils(object : BaseHandler() {
            override fun dissHandlerDialog() {
                if (baseActivity.get() != null) {
                    baseActivity.get()!!.dissDialog()
                }
            }

            override fun successData(data: String) {
                val jsonObj: JsonBean<InviteListEntity> =
                    mGson!!.fromJson(data, object : TypeToken<JsonBean<InviteListEntity>>() {}.type)
                if (invitelistentitylistener != null && invitelistentitylistener != null) {
                    invitelistentitylistener!!.getInviteListEntity(jsonObj.data)
                }
            }

            override fun errorException() {
            }
        }) .get(Api.INVITATIONINFOANDLIST + "?student_code=" + student_code)
        if (baseActivity.get() != null) {
            baseActivity.get()!!.showDialog(baseActivity.get())
        } // 开启dialog
        return this
    }

    /**
     * This is the only listener with an error callback; errorData runs on a non-zero code or a
     * message whose what is not 2.
     */
    interface GoodListListener {
        fun goodList(data: GoodListEntity)
        fun errorData()
    }

    interface InviteListEntityListener {
        fun getInviteListEntity(datas: InviteListEntity)
    }

    interface DeptLocationEntityListener {
        fun getDeptLocaEntity(datas: AreaLocaltionInfinity)
    }

    interface DeptLocationListListener {
        fun getDeptLocaList(datas: List<MapListDataEntity>)
    }

    /**
     * This is the only callback that takes a nullable list, and it receives the list that
     * getAreaLocationList builds with the extra leading entry.
     */
    interface AreaLocationListListener {
        fun getLocationList(datas: List<AreaLocationListData?>?)
    }

    interface EmployeeListListener {
        fun employeelist(datas: List<EmployeeListData>)
    }

    interface GoodOrderListListener {
        fun goodOrderList(data: GoodsOrderListEntity)
    }

    interface GrowthCoinListener {
        fun growthCoin(data: AccountEntity)
    }

    interface GoodOrderInfoListListener {
        fun goodOrderInfoList(data: GoodListInfoData)
    }

    interface GenerateOrderListener {
        fun generateOrderMessage()
    }

    interface GrowthCoinDetailListener {
        fun growthCoinDetail(datas: List<ExChangePriceList>)
    }

    companion object {
        /**
         * This single Gson is shared by all instances and is replaced by a new one on each
         * getInstance call.
         */
        var mGson: Gson? = null
        @JvmStatic
        @Synchronized
        fun getInstance(activity: BaseActivity): GoodListAndInviteNet {
            mGson = Gson()
            return GoodListAndInviteNet(activity)
        }

        var INSTANCE: GoodListAndInviteNet? = null
    }

    init {
        // The activity is wrapped in a WeakReference here so that the val declared above is
        // assigned before any request method runs.
        baseActivity = WeakReference(activity)
    }
}
