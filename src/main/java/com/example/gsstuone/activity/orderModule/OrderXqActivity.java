/*
 * Shows one order's details, fetched by order id and student code, and takes the user through
 * choosing how to pay and then paying. onCreate reads the intent extras and the stored student,
 * and builds the reply handler. Each onResume then calls updateUI, whose reply is parsed into
 * mData and drawn by addLayoutContent (class type 1) or addLayoutContentData (class type 2); both
 * end in daojishiAndPay. daojishiAndPay sets the payment state that the click handlers and doPay
 * share: mAccountBBool, wxAndZfb, payMoney and couponList. The pay button requires both agreement
 * boxes, then pays through doPay or first asks the server for the contract signing state.
 * typeRestltAddress decides whether a refresh rebuilds the payment choices or keeps them.
 */
package com.example.gsstuone.activity.orderModule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.commonModule.HomeWebActivity;
import com.example.gsstuone.activity.oneselfModule.AddAdressActivity;
import com.example.gsstuone.adapter.OrderXqOneAdapter;
import com.example.gsstuone.bean.coupon.DisCouponListEntity;
import com.example.gsstuone.bean.orderxq.OrderXqBean;
import com.example.gsstuone.bean.orderxq.OrderXqData;
import com.example.gsstuone.bean.orderxq.OrderXqList;
import com.example.gsstuone.countPopu.DisCountPopuWindow;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.OrderPayTypeInterface;
import com.example.gsstuone.data.OrderPayTypeKt;
import com.example.gsstuone.data.StatusData;
import com.example.gsstuone.dialog.ContractDialog;
import com.example.gsstuone.utils.PayResult;
import com.example.gsstuone.webview.ContractWebViewActivity;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.DateTime;
import com.example.utils.DestroyActivityUtil;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.view.MyGridView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderXqActivity extends BaseActivity {
    private static final String TAG = "OrderXqActivity";
    @BindView(R.id.order_class_name)
    MyGridView mOneGrid;
    private AbsHandler absHandler;
    private StudentData stu;
    /**
     * Taken from the "order_id" extra, defaulting to 0. It is sent as a query parameter on both
     * the details request and the contract-status request.
     */
    private long order_id;
    private OrderXqData mData;
    @BindView(R.id.order_xq_money_img)
    ImageView mMoneyImg;
    /**
     * True when the account balance is part of the payment. daojishiAndPay sets it from
     * mData.account, and doPay uses it to choose a mixed code or a single-method code.
     */
    private boolean mAccountBBool = false;
    /**
     * Flipped on every tap by setZfbSelect. When it is true, the next tap deselects Alipay.
     * Tapping WeChat clears it.
     */
    private boolean mAccountALIBool = false;
    private boolean mAccountWachatBool = false;
    /**
     * Online method that doPay reads. It is 101 after an Alipay selection, 102 after a WeChat
     * selection, and -1 when none is chosen. With -1, doPay can only pay from the balance.
     */
    private int wxAndZfb = -1;

    @BindView(R.id.order_xq_money_click)
    RelativeLayout mAccountLayout;
    @BindView(R.id.order_xq_money_click_b)
    RelativeLayout mAccountBLayout;
    @BindView(R.id.order_xq_money_img_b)
    ImageView mMoneyBImg;
    @BindView(R.id.order_xq_zhifubao_img)
    ImageView mZfbImg;
    @BindView(R.id.order_xq_zhifubao_layout)
    RelativeLayout mZfbLayout;
    @BindView(R.id.order_xq_weixinpay_img)
    ImageView mWxImg;
    @BindView(R.id.order_xq_weixinpay_layout)
    RelativeLayout mWxLayout;
    @BindView(R.id.order_pay_tv)
    TextView orderPayTv;
    @BindView(R.id.order_pay_tv_float)
    TextView orderPayTvFloat;
    @BindView(R.id.order_accout_money)
    TextView orderAccoutMoney;
    @BindView(R.id.order_accout_money_float)
    TextView orderAccoutMoneyFloat;
    @BindView(R.id.order_accout_money_b)
    TextView orderAccoutBMoney;
    @BindView(R.id.order_accout_money_float_b)
    TextView orderAccoutBMoneyFloat;
    @BindView(R.id.order_qianyue_money)
    TextView orderQianyueMoney;
    @BindView(R.id.order_qianyue_money_float)
    TextView orderQianyueMoneyFloat;
    @BindView(R.id.order_yijiao_money)
    TextView orderYiJiaoMoney;
    @BindView(R.id.order_yijiao_money_float)
    TextView orderYiJiaoMoneyFloat;
    @BindView(R.id.order_yingjiao_money)
    TextView orderYingJiaoMoney;
    @BindView(R.id.order_yingjiao_money_float)
    TextView orderYingJiaoMoneyFloat;
    @BindView(R.id.order_xq_checkbox)
    AppCompatCheckBox mOrderBox;
    @BindView(R.id.order_xq_checkbox_readed)
    AppCompatCheckBox mOrderReadBox;
    @BindView(R.id.order_xq_pay_btn)
    RelativeLayout mBtuGotoPay;
    @BindView(R.id.orser_xq_daojishi)
    TextView tvDjs;//倒计时
    @BindView(R.id.order_xq_jiazhangxuzhi)
    TextView tvJzxz;
    @BindView(R.id.jiu_ban_feiyongmingxi)
    LinearLayoutCompat jiu_ban_feiyongmingxi;
    @BindView(R.id.new_ban_feiyongmingxi)
    LinearLayoutCompat new_ban_feiyongmingxi;
    @BindView(R.id.order_xq_new_mingxi)
    LinearLayoutCompat order_xq_new_mingxi;
    @BindView(R.id.order_xq_jiu_mingxi)
    LinearLayoutCompat order_xq_jiu_mingxi;
    @BindView(R.id.order_xq_class_ci_num)
    TextView order_xq_class_ci_num;//课次数
    @BindView(R.id.order_xq_class_dan_price)
    TextView order_xq_class_dan_price;//单价
    @BindView(R.id.order_xq_class_zong_price)
    TextView order_xq_class_zong_price;//总价
    @BindView(R.id.order_xq_class_shijiao_price)
    TextView order_xq_class_shijiao_price;//应缴费用
    @BindView(R.id.order_xq_class_yhq_layout)
    LinearLayoutCompat order_xq_class_yhq_layout;//优惠劵
    @BindView(R.id.order_xq_class_yhq_price)
    TextView order_xq_class_yhq_price;//优惠劵金额
    @BindView(R.id.order_xq_checkbox_layout)
    LinearLayoutCompat order_xq_checkbox_layout;
    @BindView(R.id.order_xq_checkbox_readed_layout)
    LinearLayoutCompat order_xq_checkbox_readed_layout;
    /**
     * Only forwarded to the success screen. The layout branch uses the class type from the
     * response instead.
     */
    private int class_type;//课程类型：1：旧版课程，2：新版所有课程
    private int lesson_online_status;
    @BindView(R.id.order_youhui_money_layout)
    LinearLayoutCompat order_youhui_money_layout;//优惠劵
    @BindView(R.id.order_youhui_money)
    TextView order_youhui_money;//优惠劵金额
    @BindView(2131297735)
    AppCompatTextView orderXqAddressInfo;
    @BindView(R.id.order_xq_address_layout)
    LinearLayoutCompat orderXqAddress;
    @BindView(2131297737)
    AppCompatTextView orderXqAddressName;
    private String daojishi;
    /**
     * Cancelled and cleared by destoryTime just before the screen finishes.
     */
    private CountDownTimer timer;
    /**
     * accountPrice and nowSignPrice are copied from mData in daojishiAndPay. payMoney is what is
     * left after the balance, before any coupon. For example, balance 30 and due 100 give 70.
     */
    private float accountPrice;
    private float nowSignPrice;
    private float payMoney;
    private TextView tvPayFs;//支付方式
    private TextView tvAddressTile;//收货地址
    private TextView tvOne, tvTwo, tvDisCount;
    private TextView tvOneConOne, tvOneConTwo, tvOneConThrid;
    private TextView tvOneConOneCon, tvOneConTwoCon, tvOneConThridCon;
    private TextView tvOneConOne2, tvOneConTwo2, tvOneConThrid2, tvOneConFour2, tvOneConFive2;
    private TextView tvOneConOneCon2, tvOneConTwoCon2, tvOneConThridCon2, tvOneConFourCon2, tvOneConFiveCon2;
    /**
     * Marks the message that carries a PayTask result map into mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Holds at most one coupon picked in the popup, because it is cleared before each add. doPay
     * sends it to setPay, valueNewSignPrice subtracts its first entry, and cancelPay empties it.
     */
    private List<DisCouponListEntity> couponList = new ArrayList<>();
    /**
     * At 0, daojishiAndPay rebuilds the payment section on the next refresh. doPay sets it to 1,
     * and so does a finished address change, so that refresh keeps the current choice.
     */
    private int typeRestltAddress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xq_order);
        ButterKnife.bind(this);
        // Missing extras fall back to 0.
        order_id = getIntent().getLongExtra("order_id", 0);
        class_type = getIntent().getIntExtra("class_type", 0);
        lesson_online_status = getIntent().getIntExtra("lesson_online_status", 0);
        // Without a stored student no handler is built, so the screen never requests order
        // details.
        stu = StorageManager.loadStu(101);
        if (stu != null) {
            // The handler exists only when a student is stored. Without it updateUI sends nothing.
            absHandler = new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The loading dialog is closed for every message, before its kind is checked.
                    dissDialog();
                    // Only what == 2 with a String body is treated as a reply. Any other message
                    // just closes the dialog.
                    if (msg.what == 2 && msg.obj instanceof String) {
                        String json = (String) msg.obj;
                        try {
                            if (!Tools.isNull(json)) {
                                JSONObject object = new JSONObject(json);
                                int status = object.getInt("code");
                                // A code of 0 means success. Any other code shows the server's
                                // message and leaves the screen unchanged.
                                if (status == 0) {
                                    JSONTokener jsonTokener = new JSONTokener(object.getString("data"));
                                    Object obj = jsonTokener.nextValue();
                                    // An order body comes back as an object. Anything else in data
                                    // means there is no order to show, and the screen is left as
                                    // it is.
                                    if (obj instanceof JSONObject) {
                                        // The whole reply is parsed again with Gson into
                                        // OrderXqBean. The tokener above was only used to check
                                        // the shape of data.
                                        OrderXqBean bean = new Gson().fromJson(json, OrderXqBean.class);
                                        mData = bean.getData();
                                        // Type 1 shows the older breakdown and hides the address.
                                        // Type 2 shows the newer breakdown with the address. Any
                                        // other value changes nothing on screen, although mData is
                                        // already replaced.
                                        if (mData.getClass_type() == 1) {
                                            //旧版班课
                                            order_xq_jiu_mingxi.setVisibility(View.VISIBLE);
                                            jiu_ban_feiyongmingxi.setVisibility(View.VISIBLE);
                                            orderXqAddress.setVisibility(View.GONE);
                                            order_xq_new_mingxi.setVisibility(View.GONE);
                                            new_ban_feiyongmingxi.setVisibility(View.GONE);
                                            addLayoutContent(mData);
                                        } else if (mData.getClass_type() == 2) {
                                            orderXqAddress.setVisibility(View.VISIBLE);
                                            order_xq_new_mingxi.setVisibility(View.VISIBLE);
                                            new_ban_feiyongmingxi.setVisibility(View.VISIBLE);
                                            order_xq_jiu_mingxi.setVisibility(View.GONE);
                                            jiu_ban_feiyongmingxi.setVisibility(View.GONE);
                                            addLayoutContentData(mData);
                                        }
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), object.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ExceptionUtil.handle(e);
                        }
                    }

                }
            };
        }
        // Runs whether or not a student was found, so the fixed labels and listeners are always
        // bound.
        initView();
    }

    private void updateUI() {
        if (stu == null || absHandler == null) {
            return;
        }
        // The reply handler dismisses this dialog, whatever the reply.
        showDialog(this);
        new HttpConnectionUtils(absHandler)
                .get(Api.ORDER_LIST_XQ
                        + "?order_id=" + order_id + "&student_code=" + stu.getStudent_code());
    }

    private void initView() {
        TextView textView = (TextView) findViewById(R.id.title_title_tv);
        textView.setText("订单详情");
        // The title's back arrow asks for confirmation instead of finishing directly.
        findViewById(R.id.title_return).setOnClickListener(view -> {
            cancelDailog();
        });
        // Binds the section titles and the coupon listener first, then the label rows of the older
        // and newer layouts.
        initViewTwo();
        initViewOne();
        initViewSecond();
        // Starts ticked. daojishiAndPay may later show the box so the user can untick it, or hide
        // it and keep it ticked.
        mOrderBox.setChecked(true);
    }

    private void initViewSecond() {
        // Every row reuses the same inner ids, so each lookup goes through its parent row. The
        // content views are kept in fields that addLayoutContentData fills.
        tvOneConOne2 = findViewById(R.id.order_one_content_zero_2).findViewById(R.id.tv_one_con_title);
        tvOneConTwo2 = findViewById(R.id.order_one_content_one_2).findViewById(R.id.tv_one_con_title);
        tvOneConThrid2 = findViewById(R.id.order_one_content_two_2).findViewById(R.id.tv_one_con_title);
        tvOneConFour2 = findViewById(R.id.order_one_content__thrid_2).findViewById(R.id.tv_one_con_title);
        tvOneConFive2 = findViewById(R.id.order_one_content_four_2).findViewById(R.id.tv_one_con_title);
        tvOneConOne2.setText("课程名称：");
        tvOneConTwo2.setText("授课方式：");
        tvOneConThrid2.setText("所属学期：");
        tvOneConFour2.setText("订单编号：");
        tvOneConFive2.setText("生成时间：");

        tvOneConOneCon2 = findViewById(R.id.order_one_content_zero_2).findViewById(R.id.tv_one_con_content);
        tvOneConTwoCon2 = findViewById(R.id.order_one_content_one_2).findViewById(R.id.tv_one_con_content);
        tvOneConThridCon2 = findViewById(R.id.order_one_content_two_2).findViewById(R.id.tv_one_con_content);
        tvOneConFourCon2 = findViewById(R.id.order_one_content__thrid_2).findViewById(R.id.tv_one_con_content);
        tvOneConFiveCon2 = findViewById(R.id.order_one_content_four_2).findViewById(R.id.tv_one_con_content);
    }

    private void initViewTwo() {
        tvOne = findViewById(R.id.order_biaoqian_one).findViewById(R.id.order_biaoqian_tv);
        tvAddressTile = findViewById(R.id.order_biaoqian_one_address).findViewById(R.id.order_biaoqian_tv);
        tvAddressTile.setText("收货地址");
        tvPayFs = findViewById(R.id.order_biaoqian_thrid).findViewById(R.id.order_biaoqian_tv);
        tvPayFs.setText("支付方式");
        tvTwo = findViewById(R.id.order_biaoqian_two).findViewById(R.id.order_biaoqian_tv);
        tvOne.setText("课程明细");
        tvTwo.setText("费用明细");
        tvDisCount = findViewById(R.id.order_biaoqian_two).findViewById(R.id.order_biaoqian_youhui);
        // Nothing happens until details have loaded.
        tvDisCount.setOnClickListener(view -> {
            if (mData != null) {
                // An order created in the app with no coupons attached opens the picker (mode 1).
                // An order that already has coupons opens a read-only list with their total (mode
                // 2).
                if (mData.isIs_app_create() && (mData.getCoupon_detail_list() == null || mData.getCoupon_detail_list().size() == 0)) {
                    DisCountPopuWindow.showPopuWind(this, tvDisCount, String.valueOf(mData.getOrder_id()), stu.getStudent_code(), 1, null, 0.0).setOrderCouponSelectListener(entity -> {
                        if (mData != null) {
                            if (entity != null) {
                                //选择了一张优惠劵
                                float newAccountPrice = 0.0f;
                                if (mAccountBBool) {
                                    newAccountPrice = mData.getNow_sign_price() - mData.account;
                                } else {
                                    newAccountPrice = mData.getNow_sign_price();
                                }
                                if (newAccountPrice >= Float.parseFloat(entity.getPrice())) {
                                    //余额大于等于优惠劵
                                    order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                                    order_xq_class_yhq_price.setText("￥" + entity.getPrice());
                                    couponList.clear();
                                    couponList.add(entity);
                                    valueNewSignPrice(newAccountPrice);
                                } else {
                                    //余额小于优惠劵
                                    order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                                    order_xq_class_yhq_price.setText("￥" + entity.getPrice());
                                    couponList.clear();
                                    couponList.add(entity);
                                    valueNewSignPrice(0);
                                }
                                // The fee line shows the amount due minus the coupon and ignores
                                // the balance. For example, 100 and 20 show 80.
                                valueYjPrice(mData.getNow_sign_price(), Float.parseFloat(entity.getPrice()));
                            } else {
                                //不确定，未使用优惠劵
                                couponList.clear();
                                order_xq_class_yhq_layout.setVisibility(View.GONE);
                                if (mAccountBBool) {
                                    // The balance is subtracted only when the flag is set and
                                    // account_price is positive. The amount taken off is
                                    // mData.account, floored at 0.
                                    if (mData.getAccount_price() > 0) {
                                        if (mData.getNow_sign_price() >= mData.account) {
                                            valueNewSignPrice(mData.getNow_sign_price() - mData.account);
                                        } else {
                                            valueNewSignPrice(0);
                                        }
                                    } else {
                                        valueNewSignPrice(mData.getNow_sign_price());
                                    }
                                } else {
                                    valueNewSignPrice(mData.getNow_sign_price());
                                }
                                valueYjPrice(mData.getNow_sign_price(), 0);
                            }
                        }
                    });
                } else if (mData.isIs_app_create() && mData.getCoupon_detail_list() != null && mData.getCoupon_detail_list().size() > 0) {
                    DisCountPopuWindow.showPopuWind(this, tvDisCount, String.valueOf(mData.getOrder_id()), stu.getStudent_code(), 2, mData.getCoupon_detail_list(), mData.getTotal_coupon_price());
                } else if (!mData.isIs_app_create() && mData.getCoupon_detail_list() != null && mData.getCoupon_detail_list().size() > 0) {
                    DisCountPopuWindow.showPopuWind(this, tvDisCount, String.valueOf(mData.getOrder_id()), stu.getStudent_code(), 2, mData.getCoupon_detail_list(), mData.getTotal_coupon_price());
                } else if (!mData.isIs_app_create() && mData.getCoupon_detail_list() == null) {
                    //没有优惠券，无法使用
                } else if (!mData.isIs_app_create() && mData.getCoupon_detail_list().size() == 0) {
                    //没有优惠券， 无法使用
                }
            }
        });
    }

    private void addLayoutContentData(OrderXqData mData) {
        try {
            StringBuilder builder = new StringBuilder();
            if (mData.getCourse_list() != null && mData.getCourse_list().size() > 0) {
                for (int i = 0; i < mData.getCourse_list().size(); i++) {
                    OrderXqList orderXqList = mData.getCourse_list().get(i);
                    builder.append(orderXqList.getCourse_name());
                }
            }
            tvOneConOneCon2.setText(mData.getCourse_detail().getCourse_name());
            // Status 1 shows the address block with the consignee. Any other status hides it and
            // labels the course face-to-face.
            if (mData.getOrder_online_status() == 1) {
                //在线
                orderXqAddress.setVisibility(View.VISIBLE);
                tvOneConTwoCon2.setText("在线");
                if (!Tools.isNull(mData.getConsignee_name()) || !Tools.isNull(mData.getConsignee_phone())) {
                    // A name longer than 10 characters is cut to its first 10 before the phone
                    // number is appended. A 12-character name loses its last two characters.
                    if (mData.getConsignee_name() != null && mData.getConsignee_name().length() > 10) {
                        orderXqAddressName.setText(mData.getConsignee_name().substring(0, 10) + "    " + mData.getConsignee_phone());
                    } else {
                        orderXqAddressName.setText(mData.getConsignee_name() + "    " + mData.getConsignee_phone());
                    }
                } else {
                    // When both name and phone are empty, the block shows placeholder prompts
                    // instead.
                    orderXqAddressName.setText("收货地址");
                }
                if (!Tools.isNull(mData.getConsignee_address())) {
                    orderXqAddressInfo.setText(mData.getConsignee_address());
                } else {
                    orderXqAddressInfo.setText("选择收获地址，用于接收讲义");
                }
            } else {
                //线下
                orderXqAddress.setVisibility(View.GONE);
                tvOneConTwoCon2.setText("面授");
            }
            tvOneConThridCon2.setText(mData.getCourse_detail().getSeason());
            order_xq_class_dan_price.setText("￥" + StatusData.setNumber3(mData.getUnit_price_of_class_times()) + "/课次");
            order_xq_class_ci_num.setText(mData.getClass_times() + "课次");
            order_xq_class_zong_price.setText("￥" + StatusData.setNumber3(mData.getSign_price()));
            tvOneConFourCon2.setText(String.valueOf(mData.getOrder_id()));
            // The generate time is treated as seconds. Multiplying by 1000L gives milliseconds in
            // long arithmetic before formatting.
            tvOneConFiveCon2.setText(DateTime.longToString(mData.getOrder_generate_time() * 1000L, "yyyy-MM-dd HH:mm"));

            // This is reached only if the date formatted. A ParseException skips the payment
            // section entirely.
            daojishiAndPay(mData);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    private void addLayoutContent(OrderXqData mData) {
        if (mData != null) {
            try {
                // The content views are looked up again on every call. Their title labels were set
                // once in initViewOne.
                tvOneConOneCon = findViewById(R.id.order_one_content_one).findViewById(R.id.tv_one_con_content);//编号
                tvOneConOneCon.setText(String.valueOf(mData.getOrder_id()));
                tvOneConTwoCon = findViewById(R.id.order_one_content_two).findViewById(R.id.tv_one_con_content);//生成时间
                tvOneConTwoCon.setText(DateTime.longToString(mData.getOrder_generate_time() * 1000L, "yyyy-MM-dd HH:mm"));
                //GirdView
                mOneGrid.setAdapter(new OrderXqOneAdapter(this, mData.getCourse_list(), R.layout.item_orderxq_one_gird));
                // A transparent selector stops grid taps from showing a highlight.
                mOneGrid.setSelector(new ColorDrawable(0));
                //签约缴费：签约金额
                orderQianyueMoney.setText(StatusData.setNumber(mData.getSign_price()));
                orderQianyueMoneyFloat.setText(StatusData.setNumber1(mData.getSign_price()));
                //签约缴费：已交费用
                orderYiJiaoMoney.setText(StatusData.setNumber(mData.getSigned_price()));
                orderYiJiaoMoneyFloat.setText(StatusData.setNumber1(mData.getSigned_price()));
                //签约缴费：应交费用
                orderYingJiaoMoney.setText(StatusData.setNumber(mData.getNow_sign_price()));
                orderYingJiaoMoneyFloat.setText(StatusData.setNumber1(mData.getNow_sign_price()));

                daojishiAndPay(mData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }

    private void daojishiAndPay(OrderXqData mData) {
        if (mData != null) {
            // Coupons already attached to the order take priority, and their total is shown in
            // both coupon rows.
            if (mData.getCoupon_detail_list() != null && mData.getCoupon_detail_list().size() > 0) {
                order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                order_youhui_money_layout.setVisibility(View.VISIBLE);
                order_xq_class_yhq_price.setText("￥" + mData.getTotal_coupon_price());
                order_youhui_money.setText("￥" + mData.getTotal_coupon_price());
            } else {
                // The rows are hidden only when no coupon was picked locally, so a coupon picked
                // in the popup stays visible across refreshes.
                if (couponList.size() == 0) {
                    order_xq_class_yhq_layout.setVisibility(View.GONE);
                    order_youhui_money_layout.setVisibility(View.GONE);
                }
            }
            order_xq_class_shijiao_price.setText("￥" + mData.getNow_sign_price());
            // When this is 1, the selection, balance flag and payMoney from before the refresh are
            // all kept.
            if (typeRestltAddress == 0) {
                try {
                    tvDjs.setText("请您尽快支付订单");
                    orderAccoutMoney.setText(StatusData.setNumber(mData.getAccount_price()));
                    orderAccoutMoneyFloat.setText(StatusData.setNumber1(mData.getAccount_price()));
                    orderAccoutBMoney.setText(StatusData.setNumber(mData.account));
                    orderAccoutBMoneyFloat.setText(StatusData.setNumber1(mData.account));
                    //判断是否支付并设置UI
                    if (mData.category == 1) {
                        order_xq_checkbox_readed_layout.setVisibility(View.GONE);
                        order_xq_checkbox_layout.setVisibility(View.GONE);
                        mOrderBox.setChecked(true);
                        mOrderReadBox.setChecked(true);
                        mZfbLayout.setVisibility(View.GONE);
                        mWxLayout.setVisibility(View.GONE);
                        mAccountBLayout.setVisibility(View.GONE);
                        wxAndZfb = -1;
                        mAccountBBool = false;
                        mBtuGotoPay.setVisibility(View.GONE);
                        Tools.showInfo("不支持该订单支付");
                    } else {
                        // Type 1 shows the contract box so the user must tick it. Otherwise the
                        // box is hidden and pre-ticked, so the check in submitPayClick passes.
                        if (mData.type == 1) {
                            order_xq_checkbox_layout.setVisibility(View.VISIBLE);
                        } else {
                            order_xq_checkbox_layout.setVisibility(View.GONE);
                            mOrderBox.setChecked(true);
                        }
                        mBtuGotoPay.setVisibility(View.VISIBLE);
                        mAccountBLayout.setVisibility(View.VISIBLE);
                        mZfbLayout.setVisibility(View.VISIBLE);
                        mWxLayout.setVisibility(View.VISIBLE);

                        accountPrice = mData.account;
                        nowSignPrice = mData.getNow_sign_price();
                        if (accountPrice > 0) {
                            //单账户
                            mAccountBBool = true;
                            mAccountBLayout.setVisibility(View.VISIBLE);
                            // When the balance covers everything, nothing is left to pay and the
                            // online methods are hidden. wxAndZfb keeps its earlier value, so an
                            // untouched screen (-1) pays by balance only. Example: balance 120,
                            // due 100 gives 0.
                            if (accountPrice >= nowSignPrice) {
                                //账户大于支付费用，其他混合支付不可用
                                payMoney = 0;
                                setPaySelectLayout1(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                setALIAndWECHATWithVISIBLEGone(View.GONE);
                            } else {
                                // Example: balance 30, due 100. Alipay is preselected and 70 is
                                // left to pay online.
                                wxAndZfb = 101;
                                setALIAndWECHATWithVISIBLEGone(View.VISIBLE);
                                setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                payMoney = nowSignPrice - accountPrice;
                            }
                        } else {
                            //单微信或者单支付宝
                            mAccountBBool = false;
                            mAccountBLayout.setVisibility(View.GONE);
                            // With no balance, Alipay is preselected and the full amount is due.
                            wxAndZfb = 101;
                            setALIAndWECHATWithVISIBLEGone(View.VISIBLE);
                            setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                            payMoney = nowSignPrice;
                        }
                        // Any chosen coupon is taken off before the amount is displayed.
                        valueNewSignPrice(payMoney);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 签约
     */

    private void initViewOne() {

        // Fixed labels for the older layout. The payment-type row always reads sign-up payment.
        tvOneConOne = findViewById(R.id.order_one_content_one).findViewById(R.id.tv_one_con_title);
        tvOneConTwo = findViewById(R.id.order_one_content_two).findViewById(R.id.tv_one_con_title);
        tvOneConThrid = findViewById(R.id.order_one_content_thrid).findViewById(R.id.tv_one_con_title);
        tvOneConThridCon = findViewById(R.id.order_one_content_thrid).findViewById(R.id.tv_one_con_content);
        tvOneConOne.setText("订单编号：");
        tvOneConTwo.setText("生成时间：");
        tvOneConThrid.setText("缴费类型：");
        tvOneConThridCon.setText("签约缴费");

    }

    //点击支付宝
    @OnClick(R.id.order_xq_zhifubao_layout)
    public void setZfbSelect() {
        if (mData != null) {
            // Tapping a selected Alipay option clears the online method. Otherwise Alipay is
            // selected and WeChat is unhighlighted, with its flag cleared.
            if (mAccountALIBool) {
                wxAndZfb = -1;
                setPaySelectLayoutOne(mZfbLayout, mZfbImg);
            } else {
                wxAndZfb = 101;
                setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                mAccountWachatBool = false;
            }
            mAccountALIBool = !mAccountALIBool;
        }
    }

    //点击微信
    @OnClick(R.id.order_xq_weixinpay_layout)
    public void setWxSelect() {
        if (mData != null) {
            // Mirrors setZfbSelect, with WeChat as 102.
            if (mAccountWachatBool) {
                wxAndZfb = -1;
                setPaySelectLayoutOne(mWxLayout, mWxImg);
            } else {
                wxAndZfb = 102;
                setPaySelectLayout(mWxLayout, mZfbLayout, mWxImg, mZfbImg);
                mAccountALIBool = false;
            }
            mAccountWachatBool = !mAccountWachatBool;
        }
    }


    //支付
    @OnClick(R.id.order_xq_pay_btn)
    public void submitPayClick() {
        // Both agreement boxes must be ticked before anything is sent.
        if (!mOrderBox.isChecked()) {
            Tools.showInfo(com.example.getApplication.Latte.getApplication(), "请您仔细阅读并同意《电子合同》");
            return;
        }
        if (!mOrderReadBox.isChecked()) {
            Tools.showInfo(com.example.getApplication.Latte.getApplication(), "请您同意“我已知晓”内容");
            return;
        }

        // Switch 0 pays at once. Switch 1 only opens a contract page, chosen by the server's
        // answer, and payment is not started here. Any other value does nothing.
        switch (mData.qys_front_switch) {
            case 0:
                doPay();
                break;
            case 1:
                // 电子签名
                new HttpConnectionUtils(new AbsHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        String json = (String) msg.obj;
                        if (msg.what == 2 && !Tools.isNull(json)) {
                            try {
                                JSONObject object = new JSONObject(json);
                                int status = object.getInt("code");
                                if (status == 0) {
                                    String data = object.optString("data");
                                    // "0" opens the contract list page, and "1" opens the
                                    // sign-edit page. Any other value is shown raw in a toast.
                                    if (Objects.equals(data, "0")) {
                                        gotoContractListH5Activity();
                                    } else if (Objects.equals(data, "1")) {
                                        gotoSignEditH5Activity();
                                    } else {
                                        Tools.showInfo(com.example.getApplication.Latte.getApplication(), "接口返回data:" + data);
                                    }
                                } else {
                                    Tools.showInfo(com.example.getApplication.Latte.getApplication(), object.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ExceptionUtil.handle(e);
                            }
                        }
                    }
                })
                        .get(Api.GET_SIGN_CONTRACT_RESULT + "?order_id=" + order_id);
                break;
        }
    }

    /**
     * Registers the callbacks before starting the pay call, so the result of this attempt reaches
     * this screen. typeRestltAddress is set to 1 so the refresh after paying keeps the current
     * choice; cancelPay drops the coupon and sets it back to 0, so the screen is rebuilt.
     */
    private void doPay() {
        typeRestltAddress = 1;
        OrderPayTypeKt.setMOrderPayTypeInterface(new OrderPayTypeInterface() {
            @Override
            public void cancelPay() {
                //取消支付 返回，更新订单详情
                couponList.clear();
                typeRestltAddress = 0;
                updateUI();
            }

            @Override
            public void successAli(String payInfo) {
                //调用支付宝
                intRun(payInfo);
            }

            @Override
            public void successWxChat() {
                //调起微信支付
                DestroyActivityUtil.addDestoryActivityToMap(OrderXqActivity.this, "OrderXqActivity");
                SharedPreferenceTokenManager.getInstance().putString("ARG_ORDER_ID", order_id + "," + mData.getClass_type());
            }

            @Override
            public void successAccount() {
                //跳转成功页面
                setIntentSuccess();
            }
        });
        // The code sent to setPay depends on the chosen method and on whether the balance is used.
        if (wxAndZfb == 101) {
            // 支付宝混合支付 20   单独支付宝支付 4
            if (mAccountBBool) {
                OrderPayTypeKt.setPay(20, mData, this, stu,couponList);
            } else {
                OrderPayTypeKt.setPay(4, mData, this, stu,couponList);
            }
        } else if (wxAndZfb == 102) {
            // 微信混合支付 18   单独微信支付 2
            if (mAccountBBool) {
                OrderPayTypeKt.setPay(18, mData, this, stu,couponList);
            } else {
                OrderPayTypeKt.setPay(2, mData, this, stu,couponList);
            }
        } else if (wxAndZfb == -1) {
            // 单余额支付 16
            if (mAccountBBool) {
                OrderPayTypeKt.setPay(16, mData, this, stu,couponList);
            } else {
                // With no online method chosen and no balance, payment is refused with a prompt.
                Tools.showInfo(com.example.getApplication.Latte.getApplication(), "请选择支付方式");
            }
        }
    }

    private void showSignDialog() {
        ContractDialog contractDialog = new ContractDialog(this, () -> {
            gotoSignEditH5Activity();
            return null;
        });
        contractDialog.show();
    }

    private void gotoSignEditH5Activity() {
        Intent intent = new Intent(this, ContractWebViewActivity.class);
        // The page URL comes from the order id from the response, the student code and 2, and is
        // passed to the web page under "intent_key_url".
        intent.putExtra("intent_key_url", Api.signInfoEdit(mData.getOrder_id(), stu.getStudent_code(), 2));
        startActivity(intent);
    }

    private void gotoContractListH5Activity() {
        Intent intent = new Intent(this, ContractWebViewActivity.class);
        intent.putExtra("intent_key_url", Api.contractList(mData.getOrder_id(), stu.getStudent_code(), 2));
        startActivity(intent);
    }

    /**
     * Highlights the first option and shows its tick. The second option is unhighlighted and its
     * tick hidden.
     */
    private void setPaySelectLayout(RelativeLayout relativeLayout1, RelativeLayout relativeLayout2, ImageView img1, ImageView img2) {
        relativeLayout1.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
        relativeLayout2.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.GONE);
    }

    /**
     * Unhighlights both options and hides both ticks. This is used when the balance covers the
     * whole amount.
     */
    private void setPaySelectLayout1(RelativeLayout relativeLayout1, RelativeLayout relativeLayout2, ImageView img1, ImageView img2) {
        relativeLayout1.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        relativeLayout2.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
    }

    /**
     * Unhighlights a single option, leaving the other one as it is.
     */
    private void setPaySelectLayoutOne(RelativeLayout relativeLayout, ImageView img) {
        relativeLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        img.setVisibility(View.GONE);
    }

    private void setPaySelectLayoutSelect(RelativeLayout relativeLayout, ImageView img) {
        relativeLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
        img.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the leave-confirmation dialog. Returning true for every key means no key
        // event reaches the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                cancelDailog();
                break;
            default:
                break;
        }
        return true;
    }

    private void destoryTime() {
        if (timer != null) {
            // Stops the timer first, so it cannot tick after the screen finishes.
            timer.cancel();
            timer = null;
        }
        finish();
    }

    private void cancelDailog() {
        Dialog dialog = Tools.showDialog(this);
        View dialogView = Tools.showYzmDialog1(this, R.layout.order_xq_pay_dialog, dialog);
        TextView dialogContent = dialogView.findViewById(R.id.order_xq_pay_content);
        dialogContent.setText("请尽快完成支付哦~");
        Button dialogCancel = dialogView.findViewById(R.id.order_xq_pay_cancel);
        Button dialogSubmit = dialogView.findViewById(R.id.order_xq_pay_submit);
        // The cancel button leaves the screen.
        dialogCancel.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            destoryTime();
        });
        // The submit button only closes the dialog, so the user stays on the screen to pay.
        dialogSubmit.setOnClickListener(view -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.order_xq_jiazhangxuzhi)
    public void setJzxz() {
        Intent intent = new Intent(this, HomeWebActivity.class);
        // Opens the contract notice in a web page titled 电子合同.
        intent.putExtra("url", Api.JIAZHANGXUZHI);
        intent.putExtra("title", "电子合同");
        startActivity(intent);
    }

    private void intRun(String orderInfo) {
        final String orderInfo1 = orderInfo;   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the payment ends, so it runs on its own thread. The result
                // map is posted to mHandler, which handles it on the main thread.
                PayTask alipay = new PayTask(OrderXqActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo1, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread, since the field is set when the activity is built.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        setIntentSuccess();
                        Toast.makeText(Latte.getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(Latte.getApplication(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")){
                            Toast.makeText(Latte.getApplication(), "取消支付", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Latte.getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //地址修改
    @OnClick(R.id.order_xq_address_layout)
    public void selectAddress() {
        Intent intent = new Intent(this, AddAdressActivity.class);
        intent.putExtra("order_id", mData.getOrder_id());
        intent.putExtra("order_laiyuan", 2);
        // Request code 20. onActivityResult acts only when the address screen answers with 21.
        startActivityForResult(intent, 20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == 21) {
            if (stu == null) {
                stu = StorageManager.loadStu(101);
            }
            // Keeps the current payment choice across the refresh. onResume follows this callback
            // and sends its own request as well.
            typeRestltAddress = 1;
            order_id = getIntent().getLongExtra("order_id", 0);
            updateUI();
        }
    }

    @OnClick({R.id.order_xq_money_click, R.id.order_xq_money_click_b})
    public void accountClick(View view) {
    }

    private void setIntentSuccess() {
        Intent intent = new Intent(Latte.getApplication(), OrderXqSuccessActivity.class);
        // The order id comes from the response, and class_type comes from the launching intent.
        // Finishing means back does not return here.
        intent.putExtra("order_id", mData.getOrder_id());
        intent.putExtra("class_type", class_type);
        startActivity(intent);
        finish();
    }

    private void valueNewSignPrice(float newSignPrice) {
        // Zero or less shows 0 and .00 without looking at any coupon.
        if (newSignPrice <= 0) {
            orderPayTv.setText("还需支付 ￥  0");
            orderPayTvFloat.setText(".00");
        } else {
            if (couponList != null && couponList.size() > 0) {
                // The first coupon is subtracted, floored at 0. Example: 70 with a 20 coupon shows
                // 50, and 15 with a 20 coupon shows 0. A coupon of 0 or less leaves the amount
                // unchanged.
                float couponNum = Float.parseFloat(couponList.get(0).getPrice());
                if (newSignPrice > 0 && couponNum > 0) {
                    LogUtil.i("aaaaaaaaa1" + newSignPrice);
                    if (newSignPrice >= couponNum) {
                        newSignPrice = newSignPrice - couponNum;
                        LogUtil.i("aaaaaaaaa2" + newSignPrice);
                    } else {
                        newSignPrice = 0;
                        LogUtil.i("aaaaaaaaa3" + newSignPrice);
                    }
                } else {
                    LogUtil.i("aaaaaaaaa4" + newSignPrice);
                }
            } else {
                LogUtil.i("aaaaaaaaa5" + newSignPrice);
            }
            float aa = newSignPrice;
            String valueAfterNumber = "还需支付 ￥  " + StatusData.setNumber(aa);
            orderPayTv.setText(valueAfterNumber);
            orderPayTvFloat.setText(StatusData.setNumber1(aa));
        }
    }

    private void valueYjPrice(float account_price, float coupon_price) {
        // The first value minus the coupon. For example, 100 and 20 show ¥80 through both
        // formatters. When the coupon is equal or larger, ¥0.00 is shown.
        if (account_price > coupon_price) {
            float aa = account_price - coupon_price;
            String valueAfterNumber = "￥" + StatusData.setNumber(aa) + StatusData.setNumber1(aa);
            order_xq_class_shijiao_price.setText(valueAfterNumber);
        } else {
            order_xq_class_shijiao_price.setText("￥0.00");
        }
    }

    @OnClick(R.id.order_xq_checkbox_readed_layout)
    public void readedCheckBox() {
        // Tapping anywhere on the row flips the box.
        mOrderReadBox.setChecked(!mOrderReadBox.isChecked());
    }

    private void setALIAndWECHATWithVISIBLEGone(int tag) {
        // Shows or hides both online methods together.
        mWxLayout.setVisibility(tag);
        mZfbLayout.setVisibility(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume()");
        // Every return to the screen reloads the order, including returns from payment apps and
        // contract pages. typeRestltAddress decides whether the payment section is rebuilt.
        updateUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
