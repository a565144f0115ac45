/*
 * Shows one course order in one of three modes chosen by the "result_type" extra: a renewal notice
 * with up to three tappable teacher contacts, a purchase tip for a split class, or a full order
 * detail that is fetched from the server and paid for. In detail mode the response goes through
 * absHandler into mData. addLayoutContent then picks the default balance and third-party
 * selections and the amount still owed, and initView fills the course card and wires the coupon
 * popup. Balance toggles and coupon choices recompute the shown amount from the shared flags,
 * payType, payMoney and couponList. Submitting maps those flags to a code for
 * OrderPayTypeKt.setPay, whose callbacks start the Alipay SDK on a worker thread, reload the
 * order, or open the success screen.
 */
package com.example.gsstuone.activity.selectClassModule;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.example.gsstuone.activity.orderModule.OrderXqSuccessActivity;
import com.example.gsstuone.bean.TeacherList;
import com.example.gsstuone.bean.coupon.DisCouponListEntity;
import com.example.gsstuone.bean.orderxq.OrderXqBean;
import com.example.gsstuone.bean.orderxq.OrderXqData;
import com.example.gsstuone.bean.selectclasslist.SelectClassListData;
import com.example.gsstuone.countPopu.DisCountPopuWindow;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.OrderPayTypeInterface;
import com.example.gsstuone.data.OrderPayTypeKt;
import com.example.gsstuone.data.SelectClassUtils;
import com.example.gsstuone.data.StatusData;
import com.example.gsstuone.utils.PayResult;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.CallTelUtils;
import com.example.utils.DestroyActivityUtil;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderSelectXqActivity extends BaseActivity {

    /**
     * Order to show, taken from the "order_id" extra. When it is 0 no detail request is sent. It
     * goes with the student code into every detail reload.
     */
    private long order_id;
    /**
     * Number dialled by callBuy and shown after "联系方式：" in split-class mode; it comes straight
     * from the intent.
     */
    private String teacher_phone;
    @BindView(2131298320)
    TextView title_content;
    /**
     * Receives every order detail response: the first load, the reload in cancelPay and the reload
     * after the address screen returns. It is only assigned in detail mode, when a stored student
     * and a non-zero order id exist.
     */
    private AbsHandler absHandler;
    @BindView(R.id.order_selectxq_content_price)
    TextView order_selectxq_content_price;
    @BindView(R.id.order_selectxq_content_num)
    TextView order_selectxq_content_num;
    @BindView(R.id.order_selectxq_content_zong_price)
    TextView order_selectxq_content_zong_price;
    @BindView(R.id.order_selectxq_content_yingjiao_price)
    TextView order_selectxq_content_yingjiao_price;
    @BindView(R.id.order_xq_class_yhq_layout)
    LinearLayoutCompat order_xq_class_yhq_layout;
    @BindView(R.id.order_xq_class_yhq_price)
    TextView order_xq_class_yhq_price;
    @BindView(R.id.order_accout_money)
    AppCompatTextView orderAccountPrice;
    @BindView(R.id.order_xq_money_img)
    AppCompatImageView order_xq_money_img;
    @BindView(R.id.order_xq_money_img_b)
    AppCompatImageView order_xq_money_img_b;
    @BindView(R.id.order_xq_money_click)
    RelativeLayout mAccountLayout;
    @BindView(R.id.order_selectxq_address_nametel)
    AppCompatTextView addressNameTel;
    @BindView(R.id.order_selectxq_address_xxdz)
    AppCompatTextView addressXxdz;
    @BindView(R.id.order_xq_weixinpay_layout)
    RelativeLayout order_xq_weixinpay_layout;
    @BindView(R.id.order_xq_zhifubao_layout)
    RelativeLayout order_xq_zhifubao_layout;
    @BindView(R.id.order_xq_weixinpay_img)
    AppCompatImageView order_xq_weixinpay_img;
    @BindView(R.id.order_xq_zhifubao_img)
    AppCompatImageView order_xq_zhifubao_img;
    @BindView(R.id.order_pay_tv)
    AppCompatTextView mOrderPayPrice;
    @BindView(R.id.order_accout_money_b)
    AppCompatTextView orderAccountBPrice;
    @BindView(R.id.order_xq_money_click_b)
    RelativeLayout mAccountBLayout;
    @BindView(R.id.order_xq_checkbox_readed)
    AppCompatCheckBox mOrderReadBox;
    @BindView(R.id.order_xq_checkbox_readed_layout)
    LinearLayoutCompat order_xq_checkbox_readed_layout;
    @BindView(R.id.order_xq_checkbox)
    AppCompatCheckBox mOrderBox;
    @BindView(R.id.order_selectxq_xufei_layout)
    LinearLayoutCompat item_xufei_layout;
    @BindView(R.id.order_xq_pay_btn)
    RelativeLayout mBtuGotoPay;
    @BindView(R.id.item_chaban_content)
    AppCompatTextView item_chaban_content;
    @BindView(R.id.item_xiaoqu)
    AppCompatTextView item_xiaoqu;
    @BindView(R.id.mianshou_class_tishi_layout)
    LinearLayoutCompat mianshou_class_tishi_layout;
    @BindView(R.id.order_selectxq_chaban_layout)
    LinearLayoutCompat order_selectxq_chaban_layout;
    /**
     * Section labels are looked up in initView through their parent include rather than bound by
     * ButterKnife, because both includes reuse the same inner id order_biaoqian_tv and only the
     * parent tells them apart.
     */
    TextView tvPayFs, tvPayMx, tvDisCount;
    @BindView(R.id.xufei_two_teacher)
    AppCompatTextView xufei_two_teacher;
    @BindView(R.id.xufei_one_teacher)
    AppCompatTextView xufei_one_teacher;
    @BindView(R.id.xufei_three_teacher)
    AppCompatTextView xufei_three_teacher;
    //面授、直播
    @BindView(R.id.mianshou_class_tishi)
    AppCompatTextView mianshou_class_tishi;
    @BindView(R.id.order_selectxq_address)
    RelativeLayout order_selectxq_address;
    @BindView(R.id.select_class_xq_price)
    AppCompatTextView select_class_xq_price;
    @BindView(R.id.select_class_xq_price_layout)
    LinearLayoutCompat select_class_xq_price_layout;
    @BindView(R.id.order_selectxq_money_layout)
    LinearLayoutCompat order_selectxq_money_layout;

    //跨学科面授组合
    @BindView(R.id.item_fragment_class_title)
    AppCompatTextView item_fragment_class_title;
    @BindView(R.id.item_fragment_class_school_layout)
    LinearLayoutCompat item_fragment_class_school_layout;
    @BindView(R.id.item_fragment_class_time)
    AppCompatTextView item_fragment_class_time;
    @BindView(R.id.item_fragment_class_school)
    AppCompatTextView item_fragment_class_school;
    @BindView(R.id.item_fragment_class_keshi)
    AppCompatTextView item_fragment_class_keshi;
    @BindView(R.id.item_fragment_selectclass_me_layout)
    LinearLayoutCompat item_fragment_selectclass_me_layout;
    @BindView(R.id.item_fragment_class_me)
    AppCompatTextView mTvSyNum;
    //跨学科面授组合

    @BindView(R.id.xufei_teacher_layout)
    LinearLayoutCompat xufei_teacher_layout;
    @BindView(R.id.xufei_teacher_three_layout)
    LinearLayoutCompat xufei_teacher_three_layout;
    @BindView(R.id.xufei_chaban_content)
    AppCompatTextView xufei_chaban_content;

    //还需支付的金额
    private float payMoney;
    /**
     * Logged-in student from StorageManager.loadStu(101); its student code goes into every detail
     * request and into the coupon popup.
     */
    private StudentData stu;
    /**
     * Part of the due amount left after balance A in the insufficient-balance default; it is
     * compared with balance B to decide whether a third-party payment is still needed.
     */
    private float accountPrice;
    private String msg;

    /**
     * Latest parsed order detail. It stays null until the first successful response is parsed; the
     * coupon, Alipay and weixin handlers check for null before using it.
     */
    private OrderXqData mData;

    /**
     * Display mode from the intent: 4 shows the renewal notice, 1 the split-class tip, and any
     * other value, including the default 0, the order detail with payment.
     */
    private int result_type;

    /**
     * Course passed in the "datas" extra; used for the split-class card and for the class type
     * handed to the success screen.
     */
    private SelectClassListData mDatas;

    //    续费 详情
    private List<TeacherList> mXufeiData;
    //    续费 详情
    //选择支付方式
    private boolean mAccountBool, mAccountBBool;
    /**
     * Selection flags for the Alipay and weixin options. zhifubao and weixin each clear the
     * other's flag when they select their own, and selectPayType sets both together.
     */
    private boolean mAccountALIBool, mAccountWachatBool, mOrderTypeBool;

    /**
     * Third-party method used at submit: 101 Alipay, 102 weixin, -1 none, in which case only the
     * selected balances pay. Defaults come from addLayoutContent; zhifubao, weixin and
     * selectPayType change it later.
     */
    private int payType = -1;
    /**
     * Message code for the Alipay result that intRun posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    //优惠券
    private List<DisCouponListEntity> couponList = new ArrayList<>();
    //优惠券是否重新获取
    private int typeRestltAddress = 0;//0、未重新获取   、1：已重新获取

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so the
     * no-argument Handler constructor binds it to the main looper. The Toasts and navigation below
     * therefore run on the UI thread even though the payment call itself runs on a worker thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // intRun puts the map returned by PayTask.payV2 into msg.obj; PayResult reads
                    // the status and result strings from that map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();

                        String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only status "9000" leaves this screen for the success page; every other
                        // status just shows a Toast and keeps the order open for another attempt.
                        setIntentSuccess();
                        Toast.makeText(Latte.getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果确认中
                        Toast.makeText(Latte.getApplication(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 判断resultStatus 为“6001”则代表支付取消
                        Toast.makeText(Latte.getApplication(), "取消支付", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果确认中
                        Toast.makeText(Latte.getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_selectxq);
        ButterKnife.bind(this);
        // All extras are read before branching; missing ones fall back to 0 or null, so a launch
        // without result_type shows the order detail.
        result_type = getIntent().getIntExtra("result_type", 0);
        order_id = getIntent().getLongExtra("order_id", 0);
        msg = getIntent().getStringExtra("msg");
        teacher_phone = getIntent().getStringExtra("teacher_phone");
        mDatas = (SelectClassListData) getIntent().getSerializableExtra("datas");
        if (result_type == 4) {
//            续费
            mXufeiData = (List<TeacherList>) getIntent().getSerializableExtra("result_data");
            order_selectxq_chaban_layout.setVisibility(View.GONE);
            mBtuGotoPay.setVisibility(View.GONE);
            mianshou_class_tishi_layout.setVisibility(View.GONE);
            item_xufei_layout.setVisibility(View.VISIBLE);
            title_content.setText("续费说明");

            // The renewal list must be in the intent, since its size is read here. The pair row
            // holds the first and second teachers, and the separate row holds a lone teacher or
            // the third. With 1 teacher only the separate row is shown, with 2 only the pair row,
            // with 3 both, and with none or more than 3 neither. Each shown name dials that
            // teacher's phone when tapped.
            if (mXufeiData.size()>0){
                if (mXufeiData.size() == 1){
                    xufei_teacher_layout.setVisibility(View.GONE);
                    xufei_teacher_three_layout.setVisibility(View.VISIBLE);
                    xufei_three_teacher.setText(mXufeiData.get(0).teacherName);
                    xufei_teacher_three_layout.setOnClickListener(v -> {
                        //老师电话
                        CallTelUtils.callPhone(mXufeiData.get(0).teacherPhone,OrderSelectXqActivity.this);
                    });
                }else if (mXufeiData.size() == 2){
                    xufei_teacher_layout.setVisibility(View.VISIBLE);
                    xufei_teacher_three_layout.setVisibility(View.GONE);
                    xufei_one_teacher.setText(mXufeiData.get(0).teacherName);
                    xufei_two_teacher.setText(mXufeiData.get(1).teacherName);
                    xufei_one_teacher.setOnClickListener(v -> {
                        CallTelUtils.callPhone(mXufeiData.get(0).teacherPhone,OrderSelectXqActivity.this);
                    });
                    xufei_two_teacher.setOnClickListener(v -> {
                        CallTelUtils.callPhone(mXufeiData.get(1).teacherPhone,OrderSelectXqActivity.this);
                    });
                }else if (mXufeiData.size() == 3){
                    xufei_teacher_layout.setVisibility(View.VISIBLE);
                    xufei_teacher_three_layout.setVisibility(View.VISIBLE);
                    xufei_one_teacher.setText(mXufeiData.get(0).teacherName);
                    xufei_two_teacher.setText(mXufeiData.get(1).teacherName);
                    xufei_three_teacher.setText(mXufeiData.get(2).teacherName);
                    xufei_one_teacher.setOnClickListener(v -> {
                        CallTelUtils.callPhone(mXufeiData.get(0).teacherPhone,OrderSelectXqActivity.this);
                    });
                    xufei_two_teacher.setOnClickListener(v -> {
                        CallTelUtils.callPhone(mXufeiData.get(1).teacherPhone,OrderSelectXqActivity.this);
                    });
                    xufei_three_teacher.setOnClickListener(v -> {
                        CallTelUtils.callPhone(mXufeiData.get(2).teacherPhone,OrderSelectXqActivity.this);
                    });
                }else {
                    xufei_teacher_layout.setVisibility(View.GONE);
                    xufei_teacher_three_layout.setVisibility(View.GONE);
                }
            }else {
                xufei_teacher_layout.setVisibility(View.GONE);
                xufei_teacher_three_layout.setVisibility(View.GONE);
            }

        } else if (result_type == 1) {
//            拆班
            title_content.setText("购课提示");
            // Split-class tip: the message and teacher phone are shown, and the course card comes
            // from the intent rather than from the server.
            item_xufei_layout.setVisibility(View.GONE);
            order_selectxq_chaban_layout.setVisibility(View.VISIBLE);
            mBtuGotoPay.setVisibility(View.VISIBLE);
            mianshou_class_tishi_layout.setVisibility(View.VISIBLE);
            // Runs after the visibility calls above and overrides them: the pay button ends hidden
            // and the tip layout visible, while the price, balance and address sections are
            // hidden.
            setLayout(View.GONE);
            item_chaban_content.setText(msg);
            item_xiaoqu.setText("联系方式：" + teacher_phone);
            // No detail request is made in this mode, so mData stays null and the payment handlers
            // have nothing to work on.
            initView(mDatas);
        } else {
//            订单详情
            order_selectxq_chaban_layout.setVisibility(View.VISIBLE);
            mBtuGotoPay.setVisibility(View.VISIBLE);
            mianshou_class_tishi_layout.setVisibility(View.VISIBLE);
            item_xufei_layout.setVisibility(View.GONE);
            title_content.setText("订单详情");
            // Detail mode needs both a stored student and a non-zero order id; otherwise the page
            // keeps its layout defaults and no request is sent.
            stu = StorageManager.loadStu(101);
            if (stu != null && order_id != 0) {
                absHandler = new AbsHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // dissDialog is called first for every message, whatever its outcome, so
                        // the loading dialog never outlives a response.
                        dissDialog();
                        String url = (String) msg.obj;
                        // Only messages with what == 2 are parsed; the response body is the string
                        // in msg.obj.
                        if (msg.what == 2) {
                            if (!Tools.isNull(url)) {
                                try {
                                    final JSONObject jsonObject = new JSONObject(url);
                                    int code = jsonObject.getInt("code");
                                    if (code == 0) {
                                        String data = jsonObject.getString("data");
                                        // The detail is parsed only when "data" is a JSON
                                        // object. Anything else is treated as "no order", and
                                        // nothing is filled in.
                                        if (new JSONTokener(data).nextValue() instanceof JSONObject) {
                                            // The whole body is parsed again with Gson once its
                                            // shape has been checked. addLayoutContent runs before
                                            // initView, and the coupon handler wired in initView
                                            // reads the mData assigned here.
                                            OrderXqBean bean = new Gson().fromJson(url, OrderXqBean.class);
                                            mData = bean.getData();
                                            addLayoutContent(mData);
                                            initView(mData.getCourse_detail());
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed body is logged and reported, and the page keeps
                                    // whatever it showed before.
                                    e.printStackTrace();
                                    ExceptionUtil.handle(e);
                                }
                            }
                        }

                    }
                };
                HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(absHandler);
                // The same query is rebuilt in cancelPay and onActivityResult, so a change to the
                // request must be made in all three places.
                String getUrl = Api.ORDER_LIST_XQ + "?order_id=" + order_id + "&student_code=" + stu.getStudent_code();
                httpConnectionUtils.get(getUrl);
                showDialog(this);
            }
        }

    }

    /**
     * Fills the fee lines and the address from the detail. Only on a fresh load (typeRestltAddress
     * == 0) does it choose which balances and third-party method start selected and how much
     * remains to pay. On a reload after submit or after the address screen it keeps the user's
     * current selections and only refreshes the labels.
     */
    private void addLayoutContent(OrderXqData mData) {
        mData.getSign_price();
        mData.getClass_times();
        //单价
        order_selectxq_content_price.setText("￥" + StatusData.setNumber3(mData.getUnit_price_of_class_times()) + "/课次");
        //课次
        order_selectxq_content_num.setText(mData.getClass_times() + "课次");
        //总价
        order_selectxq_content_zong_price.setText("￥" + StatusData.setNumber3(mData.getSign_price()));
        //应缴价格
        if (typeRestltAddress == 0) {
            // A fresh load shows the server's due amount as it is; a reload shows it minus the
            // locally chosen coupon.
            order_selectxq_content_yingjiao_price.setText("￥" + mData.getNow_sign_price());
        } else {
            // On a reload without a chosen coupon the due line keeps its earlier text.
            if (couponList.size() > 0) {
                valueYjPrice(mData.getNow_sign_price(), Float.parseFloat(couponList.get(0).getPrice()));
            }
        }
        //优惠券
        if (mData.getCoupon_detail_list() != null && mData.getCoupon_detail_list().size() > 0) {
            // Coupons already attached on the server take precedence. The row is hidden only when
            // neither the server nor couponList holds one, so a coupon picked in the popup stays
            // visible across reloads.
            order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
            order_xq_class_yhq_price.setText("￥" + mData.getTotal_coupon_price());
        }
        else {
            if (couponList.size() == 0) {
                order_xq_class_yhq_layout.setVisibility(View.GONE);
            }
        }
        //账户余额
        classXqAcount(orderAccountPrice, "￥" + StatusData.setNumber3(mData.getAccount_price()));
        //账户B余额
        classXqAcount(orderAccountBPrice, "￥" + StatusData.setNumber3(mData.account_price_b));
        // The address lines are filled only when order_online_status is 1; otherwise they keep
        // their layout text.
        if (mData.getOrder_online_status() == 1) {
            //地址
            if (Tools.isNull(mData.getConsignee_name()) && Tools.isNull(mData.getConsignee_phone())) {
                addressNameTel.setText("收货地址");
            } else {
                // Names longer than 8 characters are cut to their first 8. A 10-character name,
                // for example, shows its first 8 characters, four spaces and then the phone.
                if (mData.getConsignee_name() != null && mData.getConsignee_name().length() > 8) {
                    addressNameTel.setText(mData.getConsignee_name().substring(0, 8) + "" + "    " + mData.getConsignee_phone());
                } else {
                    addressNameTel.setText(mData.getConsignee_name() + "" + "    " + mData.getConsignee_phone());
                }

            }
            if (!Tools.isNull(mData.getConsignee_address())) {
                addressXxdz.setText(mData.getConsignee_address());
            } else {
                addressXxdz.setText("选择收获地址，用于接收讲义");
            }
        }

        if (typeRestltAddress == 0) {
            // category 1 hides the agreement checkbox and ticks it for the user, and every balance
            // branch below also hides balance B for it. ntutor_type 1 or 2 then hides both
            // third-party options, which leaves only the balances.
            if(mData.category == 1){
                order_xq_checkbox_readed_layout.setVisibility(View.GONE);
                mOrderReadBox.setChecked(true);
                if ( mData.ntutor_type == 1 || mData.ntutor_type == 2) {
                    mOrderTypeBool = false;
                    order_xq_zhifubao_layout.setVisibility(View.GONE);
                    order_xq_weixinpay_layout.setVisibility(View.GONE);
                }else {
                    mOrderTypeBool = true;
                    order_xq_zhifubao_layout.setVisibility(View.VISIBLE);
                    order_xq_weixinpay_layout.setVisibility(View.VISIBLE);
                }
            }else {
                mOrderTypeBool = true;
                mAccountBLayout.setVisibility(View.VISIBLE);
                order_xq_zhifubao_layout.setVisibility(View.VISIBLE);
                order_xq_weixinpay_layout.setVisibility(View.VISIBLE);
                order_xq_checkbox_readed_layout.setVisibility(View.VISIBLE);
            }


            //账户余额
            if (mData.getAccount_price() > 0) {
                // Defaults use balance A first, then balance B, and let Alipay cover the rest.
                // Example: due 500, A 200, B 100, category not 1: A is short, accountPrice = 300,
                // B cannot cover it, so Alipay is chosen and payMoney = 300 - 100 = 200.
                mAccountBool = true;
                mAccountLayout.setVisibility(View.VISIBLE);
                mAccountLayout.setClickable(true);
                mAccountLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                order_xq_money_img.setVisibility(View.VISIBLE);
                // Balance A alone covers the due amount, so nothing is left to pay and no
                // third-party option is selected. Balance B is drawn unselected, and it is hidden
                // when it is empty or when category is 1.
                if (mData.getAccount_price() >= ( mData.getNow_sign_price())) {
                    payType = -1;
                    payMoney = 0;
                    if (mData.account_price_b == 0) {
                        mAccountBBool = false;
                        mAccountBLayout.setVisibility(View.GONE);
                    }
                    if (mData.category == 1) {
                        mAccountBBool = false;
                        mAccountBLayout.setVisibility(View.GONE);
                    }
                    setPaySelectLayout1(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
                    payMoney = 0;
                    classXqPayPrice(mOrderPayPrice, StatusData.setNumber3(payMoney));
                    setPaySelectLayoutOne(mAccountBLayout, order_xq_money_img_b);
                } else {//余额不足
                    if(mData.category != 1){
                        accountPrice = mData.getNow_sign_price() - mData.getAccount_price();
                        if (mData.account_price_b > 0) {
                            mAccountBBool = true;
                            mAccountBLayout.setVisibility(View.VISIBLE);
                            mAccountBLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                            order_xq_money_img_b.setVisibility(View.VISIBLE);
                            // B covers the rest. Example: due 500, A 200, B 300: accountPrice 300
                            // <= 300, so payMoney is 0 and both balances stay selected.
                            if (accountPrice <= mData.account_price_b) {
                                payType = -1;
                                payMoney = 0;
                                setPaySelectLayout1(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
                            } else {
                                payType = 101;
                                mAccountALIBool = true;
                                setPaySelectLayout(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
                                payMoney = accountPrice - mData.account_price_b;
                            }
                        } else {
                            payType = 101;
                            mAccountBBool = false;
                            mAccountALIBool = true;
                            setPaySelectLayout(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
                            mAccountBLayout.setVisibility(View.GONE);
                            payMoney = ( mData.getNow_sign_price()) - mData.getAccount_price();
                        }
                    }else {
                        payType = 101;
                        mAccountBBool = false;
                        mAccountALIBool = true;
                        setPaySelectLayout(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
                        mAccountBLayout.setVisibility(View.GONE);
                        payMoney = ( mData.getNow_sign_price()) - mData.getAccount_price();
                    }

                    classXqPayPrice(mOrderPayPrice, StatusData.setNumber3(payMoney));
                }
            } else {//账号余额为0
                // Balance A is zero or negative, so its row is hidden. When B is positive and
                // category is not 1, B takes A's place as the first balance.
                if (mData.account_price_b > 0) {
                    if(mData.category != 1){
                        mAccountBool = false;
                        mAccountBBool = true;
                        mAccountLayout.setVisibility(View.GONE);
                        mAccountBLayout.setVisibility(View.VISIBLE);
                        mAccountBLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                        order_xq_money_img_b.setVisibility(View.VISIBLE);
                        if (mData.account_price_b >= ((mData.getNow_sign_price()))) {
                            payType = -1;
                            payMoney = 0;
                            setPaySelectLayout1(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
                        } else {
                            payType = 101;
                            mAccountALIBool = true;
                            setPaySelectLayout(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
                            payMoney = ((mData.getNow_sign_price())) - mData.account_price_b;
                        }
                    }else {
                        mAccountLayout.setVisibility(View.GONE);
                        mAccountBLayout.setVisibility(View.GONE);
                        mAccountBool = false;
                        mAccountBBool = false;
                        mAccountALIBool = true;
                        payType = 101;
                        order_xq_zhifubao_layout.setClickable(true);
                        order_xq_weixinpay_layout.setClickable(true);
                        payMoney = ((mData.getNow_sign_price()));
                        setPaySelectLayout(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
                    }
                    classXqPayPrice(mOrderPayPrice, StatusData.setNumber3(payMoney));
                } else {
                    // No usable balance: both rows are hidden, A's row is made unclickable, and
                    // Alipay is chosen for the whole due amount.
                    mAccountLayout.setVisibility(View.GONE);
                    mAccountBLayout.setVisibility(View.GONE);
                    mAccountBool = false;
                    mAccountBBool = false;
                    mAccountALIBool = true;
                    //不显示余额
                    mAccountLayout.setClickable(false);
                    mAccountLayout.setBackgroundResource(R.drawable.order_account_yuanjiao_four);
                    order_xq_money_img.setVisibility(View.GONE);
                    payType = 101;
                    order_xq_zhifubao_layout.setClickable(true);
                    order_xq_weixinpay_layout.setClickable(true);
                    payMoney = (mData.getNow_sign_price());
                    setPaySelectLayout(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
                    classXqPayPrice(mOrderPayPrice, StatusData.setNumber3((mData.getNow_sign_price())));
                }
            }

        }
        LogUtil.i("payType = " + payType);

    }

    /**
     * Fills the course card from data and, outside split-class mode, prepares the payment sections
     * and the coupon popup. When data is null only the labels and handlers are set. teaching_type
     * 1 is a face-to-face class, which shows the school row and hint and hides the address.
     * teaching_type 2 is an online class, which shows the address used to receive handouts.
     */
    private void initView(SelectClassListData data) {
        if (result_type == 1) {
            if (data != null) {
                if ((data).getTeaching_type() == 1) {
                    SelectClassUtils.getPanduanJiDu(OrderSelectXqActivity.this, (data).getSeason_id(), (data).getCourse_name(), item_fragment_class_title, R.mipmap.msh);
                    item_fragment_class_school_layout.setVisibility(View.VISIBLE);
                } else if ((data).getTeaching_type() == 2) {
                    SelectClassUtils.getPanduanJiDu(OrderSelectXqActivity.this, (data).getSeason_id(), (data).getCourse_name(), item_fragment_class_title, R.mipmap.zx);
                    item_fragment_class_school_layout.setVisibility(View.GONE);
                }
            }
        } else {
            // Shows the price, balance, address and pay sections and hides the split-class tip
            // before the teaching type chooses between the hint and the address.
            setLayout(View.VISIBLE);
            if (data != null) {
                if ((data).getTeaching_type() == 1) {
                    SelectClassUtils.getPanduanJiDu(OrderSelectXqActivity.this, (data).getSeason_id(), (data).getCourse_name(), item_fragment_class_title, R.mipmap.msh);
                    item_fragment_class_school_layout.setVisibility(View.VISIBLE);
                    mianshou_class_tishi.setVisibility(View.VISIBLE);
                    order_selectxq_address.setVisibility(View.GONE);
                } else if ((data).getTeaching_type() == 2) {
                    SelectClassUtils.getPanduanJiDu(OrderSelectXqActivity.this, (data).getSeason_id(), (data).getCourse_name(), item_fragment_class_title, R.mipmap.zx);
                    item_fragment_class_school_layout.setVisibility(View.GONE);
                    mianshou_class_tishi.setVisibility(View.GONE);
                    order_selectxq_address.setVisibility(View.VISIBLE);
                }
            }
            tvPayFs = findViewById(R.id.order_selectxq_zffs).findViewById(R.id.order_biaoqian_tv);
            tvPayFs.setText("支付方式");
            tvPayMx = findViewById(R.id.order_selectxq_fymx).findViewById(R.id.order_biaoqian_tv);
            tvPayMx.setText("费用明细");
            tvDisCount = findViewById(R.id.order_selectxq_fymx).findViewById(R.id.order_biaoqian_youhui);
            tvDisCount.setVisibility(View.VISIBLE);
            // The popup is offered only for orders created in the app. Without server coupons it
            // opens with argument 1 and a listener that reports the pick. With server coupons it
            // opens with argument 2, the server list and its total, and no listener is attached,
            // so nothing can change.
            tvDisCount.setOnClickListener(view -> {
                //优惠券
                if (mData != null) {
                    if (mData.isIs_app_create()
                            && (mData.getCoupon_detail_list() == null || mData.getCoupon_detail_list().size() == 0)) {
                        // stu is non-null here, because mData is only set by a response to a
                        // request that required a student.
                        DisCountPopuWindow.showPopuWind(OrderSelectXqActivity.this, tvDisCount, String.valueOf(mData.getOrder_id()), stu.getStudent_code(), 1, null, 0.0).
                                setOrderCouponSelectListener(couponListEntity -> {
                                    if (couponListEntity != null) {
                                        float valuePrice = 0;
                                        // valuePrice is the due amount minus the balances
                                        // currently selected, before the coupon. Example: due 300,
                                        // only A selected with 100, coupon 50: 200 >= 50, so 200
                                        // goes to classXqPayPrice, which subtracts the coupon and
                                        // shows 150.
                                        if (mAccountBBool && mAccountBool) {
                                            valuePrice = (mData.getNow_sign_price() - mData.getAccount_price() - mData.account_price_b);
                                        } else if (mAccountBBool) {
                                            valuePrice = mData.getNow_sign_price() - mData.account_price_b;
                                        } else if (mAccountBool) {
                                            valuePrice = mData.getNow_sign_price() - mData.getAccount_price();
                                        } else {
                                            valuePrice = mData.getNow_sign_price();
                                        }

                                        if (valuePrice >= Float.parseFloat(couponListEntity.getPrice())) {
                                            //优惠券可抵扣
                                            order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                                            order_xq_class_yhq_price.setText("￥" + couponListEntity.getPrice());
                                            couponList.clear();
                                            couponList.add(couponListEntity);
                                            classXqPayPrice(mOrderPayPrice, StatusData.setNumber3(valuePrice));
                                        } else {
                                            //优惠券抵扣不足
                                            order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                                            order_xq_class_yhq_price.setText("￥" + couponListEntity.getPrice());
                                            couponList.clear();
                                            couponList.add(couponListEntity);
                                            // The coupon is still kept when it exceeds what is
                                            // left. Passing "0.00" makes classXqPayPrice skip the
                                            // subtraction and show zero.
                                            classXqPayPrice(mOrderPayPrice, "0.00");
                                        }
                                        // The due line always shows the due amount minus the
                                        // coupon, whatever the balances, clamped at zero by
                                        // valueYjPrice.
                                        valueYjPrice(mData.getNow_sign_price(), Float.parseFloat(couponListEntity.getPrice()));
                                    } else {
//                            未选择优惠券
                                        couponList.clear();
                                        order_xq_class_yhq_layout.setVisibility(View.GONE);
                                        // Coupon removed: the remainder is recomputed from the
                                        // selected balances and clamped at zero. Due 300 with A
                                        // 100 and B 250 both selected, for example, gives 0 rather
                                        // than -50. couponList was cleared first, so
                                        // classXqPayPrice subtracts nothing.
                                        float now_sign_price = 0;
                                        if (mAccountBool && mAccountBBool) {
                                            float account_sum = mData.getAccount_price() + mData.account_price_b;
                                            if (account_sum > 0) {
                                                if (mData.getNow_sign_price() >= account_sum) {
                                                    now_sign_price = mData.getNow_sign_price() - account_sum;
                                                } else {
                                                    now_sign_price = 0;
                                                }
                                            } else {
                                                now_sign_price = mData.getNow_sign_price();
                                            }
                                        } else if (mAccountBool) {
                                            if (mData.getAccount_price() > 0) {
                                                if (mData.getNow_sign_price() >= mData.getAccount_price()) {
                                                    now_sign_price = mData.getNow_sign_price() - mData.getAccount_price();
                                                } else {
                                                    now_sign_price = 0;
                                                }
                                            } else {
                                                now_sign_price = mData.getNow_sign_price();
                                            }
                                        } else if (mAccountBBool) {
                                            if (mData.account_price_b > 0) {
                                                if (mData.getNow_sign_price() >= mData.account_price_b) {
                                                    now_sign_price = mData.getNow_sign_price() - mData.account_price_b;
                                                } else {
                                                    now_sign_price = 0;
                                                }
                                            } else {
                                                now_sign_price = mData.getNow_sign_price();
                                            }
                                        } else {
                                            now_sign_price = mData.getNow_sign_price();
                                        }
                                        valueYjPrice(mData.getNow_sign_price(), 0);
                                        classXqPayPrice(mOrderPayPrice, StatusData.setNumber3(now_sign_price));
                                    }
                                });
                    } else if (mData.isIs_app_create() && mData.getCoupon_detail_list() != null && mData.getCoupon_detail_list().size() > 0) {
                        DisCountPopuWindow.showPopuWind(OrderSelectXqActivity.this, tvDisCount, String.valueOf(mData.getOrder_id()), stu.getStudent_code(), 2, mData.getCoupon_detail_list(), mData.getTotal_coupon_price());
                    }

                }
            });
            // The parent-notice box checked first in submitPayClick starts ticked.
            mOrderBox.setChecked(true);
        }

        if (data != null) {
            item_fragment_class_time.setText(data.getStart_time() + "-" + data.getEnd_time());
            item_fragment_class_school.setText(data.getDept_name());

            // Seat badge: 1 to 3 places left shows the warning text in red, 0 or fewer shows the
            // full-class text in orange, and 4 or more uses the HTML count from SelectClassUtils.
            if (data.getSurplus_quota() < 4 && data.getSurplus_quota() > 0) {
                mTvSyNum.setTextColor(Color.parseColor("#F24949"));
                mTvSyNum.setText("名额紧张");
            } else if (data.getSurplus_quota() <= 0) {
                mTvSyNum.setTextColor(Color.parseColor("#FF9900"));
                mTvSyNum.setText("满班");
            } else {
                mTvSyNum.setText(Html.fromHtml(SelectClassUtils.setHtmlSYNum(data.getSurplus_quota())));
            }
            item_fragment_class_keshi.setText("共" + data.getSegment_count() + "课次");
            select_class_xq_price.setText(data.getCourse_price() + "");
        }
    }

    //返回
    @OnClick(R.id.back_img)
    public void backImg() {
        finish();
    }

    /**
     * Toggles balance A or B and recomputes payMoney from the state before the toggle. The flag is
     * flipped only at the end of each case, because the branches read its old value. payMoney
     * stays an amount before the coupon, which classXqPayPrice subtracts when showing it. The zero
     * checks compare the balances with valuePrice, the due amount after the coupon.
     */
    @OnClick({R.id.order_xq_money_click, R.id.order_xq_money_click_b})
    public void accoutPrice(View view) {
        float valuePrice = 0;
        if (couponList.size() > 0) {
            // Example: due 500 and a coupon of 50 give valuePrice 450.
            valuePrice = mData.getNow_sign_price() - Float.parseFloat(couponList.get(0).getPrice());
        } else {
            valuePrice = mData.getNow_sign_price();
        }


        switch (view.getId()) {
            case R.id.order_xq_money_click:
                // A was selected and is being turned off, so only B, if it is selected, still
                // pays.
                if (mAccountBool) {
                    setPaySelectLayoutOne(mAccountLayout, order_xq_money_img);
                    if (mAccountBBool) {
                        if (mData.account_price_b >= valuePrice) {
                            payMoney = 0;
                        } else {
                            payMoney = mData.getNow_sign_price() - mData.account_price_b;
                        }
                    } else {
                        payMoney = mData.getNow_sign_price();
                    }
                } else {
                    // A is being turned on and combines with B when B is selected. Example: due
                    // 500, coupon 50, A 200, B 300 selected: 500 >= 450, so payMoney is 0 and
                    // selectPayType clears the third-party choice.
                    float accountSum = mData.account_price_b + mData.getAccount_price();
                    if (mAccountBBool) {
                        if (accountSum >= valuePrice) {
                            payMoney = 0;
                        } else {
                            payMoney = mData.getNow_sign_price() - accountSum;
                        }
                    } else {
                        if (mData.getAccount_price() >= valuePrice) {
                            payMoney = 0;
                        } else {
                            payMoney = mData.getNow_sign_price() - mData.getAccount_price();
                        }
                    }
                    setPaySelectLayoutSelect(mAccountLayout, order_xq_money_img);
                }
                // selectPayType reads only payMoney and payType, so running it before the flag
                // flip does not change its outcome.
                selectPayType();
                classXqPayPrice(mOrderPayPrice, StatusData.setNumber3(payMoney));
                mAccountBool = !mAccountBool;
                break;
            case R.id.order_xq_money_click_b:
                // The same rules apply to B, mirrored: turning B off leaves A alone, and turning
                // it on adds it to A when A is selected.
                if (mAccountBBool) {
                    setPaySelectLayoutOne(mAccountBLayout, order_xq_money_img_b);
                    if (mAccountBool) {
                        if (mData.getAccount_price() >= valuePrice) {
                            payMoney = 0;
                        } else {
                            payMoney = mData.getNow_sign_price() - mData.getAccount_price();
                        }
                    } else {
                        payMoney = mData.getNow_sign_price();
                    }
                } else {
                    float accountSum = mData.account_price_b + mData.getAccount_price();
                    if (mAccountBool) {
                        if (accountSum >= valuePrice) {
                            payMoney = 0;
                        } else {
                            payMoney = mData.getNow_sign_price() - accountSum;
                        }
                    } else {
                        if (mData.account_price_b >= valuePrice) {
                            payMoney = 0;
                        } else {
                            payMoney = mData.getNow_sign_price() - mData.account_price_b;
                        }
                    }
                    setPaySelectLayoutSelect(mAccountBLayout, order_xq_money_img_b);
                }
                selectPayType();
                classXqPayPrice(mOrderPayPrice, StatusData.setNumber3(payMoney));
                mAccountBBool = !mAccountBBool;
                break;
        }
    }

    /**
     * Toggles Alipay. Selecting it sets payType 101 and unselects weixin. Tapping it again sets
     * payType -1, so submit falls through to the balance-only branch, which asks for a payment
     * method when no balance is selected. The amount to pay is not recomputed here.
     */
    @OnClick(R.id.order_xq_zhifubao_layout)
    public void zhifubao() {
        if (mData != null) {
            float couponListPrice = 0;
            if (couponList != null && couponList.size() > 0) {
                couponListPrice = Float.parseFloat(couponList.get(0).getPrice());
            }

            float accountA, accountB;
            if (mAccountBool && mAccountBBool) {
                accountA = mData.getAccount_price();
                accountB = mData.account_price_b;
            } else if (mAccountBool) {
                accountA = mData.getAccount_price();
                accountB = 0;
            } else if (mAccountBBool) {
                accountA = 0;
                accountB = mData.account_price_b;
            } else {
                accountA = 0;
                accountB = 0;
            }
            mData.getNow_sign_price();
            if (mAccountALIBool) {
                payType = -1;
                setPaySelectLayoutOne(order_xq_zhifubao_layout, order_xq_zhifubao_img);
            } else {
                payType = 101;
                setPaySelectLayout(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
                mAccountWachatBool = false;
            }
            mAccountALIBool = !mAccountALIBool;

        }
    }

    /**
     * Mirror of zhifubao for weixin with payType 102; selecting it clears the Alipay flag.
     */
    @OnClick(R.id.order_xq_weixinpay_layout)
    public void weixin() {
        if (mData != null) {
            float couponListPrice = 0;
            if (couponList != null && couponList.size() > 0) {
                couponListPrice = Float.parseFloat(couponList.get(0).getPrice());
            }

            float accountA, accountB;
            if (mAccountBool && mAccountBBool) {
                accountA = mData.getAccount_price();
                accountB = mData.account_price_b;
            } else if (mAccountBool) {
                accountA = mData.getAccount_price();
                accountB = 0;
            } else if (mAccountBBool) {
                accountA = 0;
                accountB = mData.account_price_b;
            } else {
                accountA = 0;
                accountB = 0;
            }
            mData.getNow_sign_price();
            if (mAccountWachatBool) {
                payType = -1;
                setPaySelectLayoutOne(order_xq_weixinpay_layout, order_xq_weixinpay_img);
            } else {
                payType = 102;
                setPaySelectLayout(order_xq_weixinpay_layout, order_xq_zhifubao_layout, order_xq_weixinpay_img, order_xq_zhifubao_img);
                mAccountALIBool = false;
            }
            mAccountWachatBool = !mAccountWachatBool;

        }
    }

    /**
     * Tapping anywhere on the row flips the agreement box's current state.
     */
    @OnClick(R.id.order_xq_checkbox_readed_layout)
    public void readedCheckBox() {
        mOrderReadBox.setChecked(!mOrderReadBox.isChecked());
    }

    //    点击购买
    @OnClick(R.id.order_xq_pay_btn)
    public void submitPayClick() {

        // Two boxes gate payment, mOrderBox first and then mOrderReadBox. Each failure shows its
        // own message, and nothing is sent.
        if (mOrderBox.isChecked()) {
            if (mOrderReadBox.isChecked()) {
                // Set before paying so that later reloads keep the user's selections and coupon.
                // cancelPay resets it to 0 and clears the coupon, so its reload recomputes the
                // defaults from the server.
                typeRestltAddress = 1;
                // The callbacks are registered before setPay is called, so they are in place for
                // whatever outcome it reports.
                OrderPayTypeKt.setMOrderPayTypeInterface(new OrderPayTypeInterface() {
                    @Override
                    public void cancelPay() {
                        couponList.clear();
                        typeRestltAddress = 0;
                        HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(absHandler);
                        String getUrl = Api.ORDER_LIST_XQ + "?order_id=" + order_id + "&student_code=" + stu.getStudent_code();
                        httpConnectionUtils.get(getUrl);
                        showDialog(OrderSelectXqActivity.this);
                    }

                    @Override
                    public void successAli(String orderInfo) {
                        intRun(orderInfo);
                    }

                    @Override
                    public void successWxChat() {
                        // The activity is registered with DestroyActivityUtil under
                        // "OrderXqActivity", and the order id and class type are stored as
                        // "id,classType" under ARG_ORDER_ID.
                        DestroyActivityUtil.addDestoryActivityToMap(OrderSelectXqActivity.this, "OrderXqActivity");
                        SharedPreferenceTokenManager.getInstance().putString("ARG_ORDER_ID", order_id + "," + mData.getClass_type());
                    }

                    @Override
                    public void successAccount() {
                        setIntentSuccess();
                    }
                });
                //支付宝
                if (payType == 101) {
                    // couponList is passed with every code, so a coupon picked in the popup
                    // applies to each payment combination.
                    if (mAccountBool && mAccountBBool) {
                        //支付宝+ 余额A + 余额B
                        OrderPayTypeKt.setPay(13, mData, this, stu, couponList);
                    } else if (mAccountBool) {
                        //支付宝 + 余额A
                        OrderPayTypeKt.setPay(5, mData, this, stu, couponList);
                    } else if (mAccountBBool) {
                        //支付宝+ 余额B
                        OrderPayTypeKt.setPay(12, mData, this, stu, couponList);
                    } else {
                        //支付宝
                        OrderPayTypeKt.setPay(4, mData, this, stu, couponList);
                    }
                }
                //微信
                else if (payType == 102) {
                    if (mAccountBool && mAccountBBool) {
                        //微信 + 余额A + 余额B
                        OrderPayTypeKt.setPay(11, mData, this, stu, couponList);
                    } else if (mAccountBool) {
                        //微信 + 余额A
                        OrderPayTypeKt.setPay(3, mData, this, stu, couponList);
                    } else if (mAccountBBool) {
                        //微信 + 余额B
                        OrderPayTypeKt.setPay(10, mData, this, stu, couponList);
                    } else {
                        //微信
                        OrderPayTypeKt.setPay(2, mData, this, stu, couponList);
                    }
                }
                //全部余额支付
                else if (payType == -1) {
                    if (mAccountBool && mAccountBBool) {
                        //余额A+ 余额B
                        OrderPayTypeKt.setPay(9, mData, this, stu, couponList);
                    } else if (mAccountBool) {
                        //余额A
                        OrderPayTypeKt.setPay(1, mData, this, stu, couponList);
                    } else if (mAccountBBool) {
                        //余额B支付
                        OrderPayTypeKt.setPay(8, mData, this, stu, couponList);
                    } else {
                        // Reached only when neither a third-party option nor a balance is
                        // selected; nothing is sent.
                        Tools.showInfo(Latte.getApplication(), "请选择支付方式");
                    }
                }
            } else {
                Tools.showInfo(Latte.getApplication(), R.string.my_know);
            }
        } else {
            Tools.showInfo(Latte.getApplication(), "请您先勾选家长须知");
        }

    }

    @OnClick(R.id.order_selectxq_show_info)
    public void setJzxz() {
        // Opens the agreement page in HomeWebActivity with the address held in Api.JIAZHANGXUZHI.
        Intent intentWeb = new Intent(this, HomeWebActivity.class);
        intentWeb.putExtra("url", Api.JIAZHANGXUZHI);
        intentWeb.putExtra("title", "用户培训协议");
        startActivity(intentWeb);
    }

    //余额
    private void classXqAcount(AppCompatTextView money, String price) {
        // Sizes the currency sign at 12dp, the integer part at 18dp and the dot with its decimals
        // at 12dp, so "￥123.45" splits into "￥", "123" and ".45". The price needs a one-character
        // prefix and a dot after it, because the span ends are taken from the last dot.
        SpannableString spannableString = new SpannableString(price);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 1, price.lastIndexOf("."), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), price.lastIndexOf("."), price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        money.setText(spannableString);
    }

    //应缴 金额处理
    private void classXqPayPrice(AppCompatTextView money, String price) {
        // Shows an amount after the selected coupon. price is the amount before the coupon and
        // must parse as a float, or parseFloat throws. Example: "150" with a 30 coupon shows 120,
        // "20" with a 30 coupon shows 0.00, and "150" with no coupon shows 150. Any result at or
        // below zero shows 0.00. couponList holds at most one entry, since every add follows a
        // clear.
        float oringalPrice = 0;
        if (couponList.size() > 0 && !price.equals("0.00")) {
            if ((Float.parseFloat(price) > 0) && (Float.parseFloat(price) >= Float.parseFloat(couponList.get(0).getPrice()))) {
                oringalPrice = Float.parseFloat(price) - Float.parseFloat(couponList.get(0).getPrice());
            } else {
                price = "0.00";
                money.setText(price);
            }
        } else {
            oringalPrice = Float.parseFloat(price);
        }

        if (oringalPrice <= 0) {
            money.setText("0.00");
        } else {
            LogUtil.i(String.valueOf(oringalPrice));
            money.setText(StatusData.setNumber(oringalPrice) + StatusData.setNumber1(oringalPrice));
        }

    }

    /**
     * After a balance is toggled: balances that cover the amount leave no third-party payment
     * chosen; otherwise Alipay is chosen when none is.
     */
    private void selectPayType() {
        if (payMoney == 0) {
            payType = -1;
            mAccountALIBool = false;
            mAccountWachatBool = false;
            setPaySelectLayout1(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
        } else if (payType == -1) {
            payType = 101;
            mAccountALIBool = true;
            mAccountWachatBool = false;
            setPaySelectLayout(order_xq_zhifubao_layout, order_xq_weixinpay_layout, order_xq_zhifubao_img, order_xq_weixinpay_img);
        }
    }

    //    微信 支付宝 优惠券
    private void setPaySelectLayout(RelativeLayout layout1, RelativeLayout layout2, AppCompatImageView img1, AppCompatImageView img2) {
        // Marks the first option selected, with a highlighted background and a visible tick, and
        // the second unselected.
        layout1.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
        layout2.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.GONE);
    }

    /**
     * Clears both third-party options, with plain backgrounds and no ticks; used when the balances
     * cover the whole amount.
     */
    private void setPaySelectLayout1(RelativeLayout layout1, RelativeLayout layout2, AppCompatImageView img1, AppCompatImageView img2) {
        layout1.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        layout2.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
    }

    //    收获地址
    @OnClick(R.id.order_selectxq_address)
    public void selectAddress() {
        // Opens the address editor for this order with request code 19, and onActivityResult
        // reloads only when it returns result 21. mData must already be loaded, because its order
        // id is read here.
        Intent intentAddAddress = new Intent(this, AddAdressActivity.class);
        intentAddAddress.putExtra("order_id", mData.getOrder_id());
        intentAddAddress.putExtra("order_laiyuan", 1);
        startActivityForResult(intentAddAddress, 19);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a saved address typeRestltAddress is set to 1, so addLayoutContent only refreshes the
        // labels and the new address and keeps the current balance, payment and coupon choices.
        if (requestCode == 19 && resultCode == 21) {
            if (stu == null) {
                stu = StorageManager.loadStu(101);
            }
            // order_id is read again from the launching intent, so the reload is for the same
            // order as before.
            order_id = getIntent().getLongExtra("order_id", 0);
            typeRestltAddress = 1;
            HttpConnectionUtils httpConnectionUtils = new HttpConnectionUtils(absHandler);
            String getUrl = Api.ORDER_LIST_XQ + "?order_id=" + order_id + "&student_code=" + stu.getStudent_code();
            httpConnectionUtils.get(getUrl);

        }
    }


    /**
     * Shows or hides the hint, address, price, balance and pay-button sections together and gives
     * the split-class tip the opposite state, so exactly one of the two views is on screen.
     */
    private void setLayout(int visibility) {
        mianshou_class_tishi.setVisibility(visibility);
        order_selectxq_address.setVisibility(visibility);//收获地址
        select_class_xq_price_layout.setVisibility(visibility);//课程钎
        order_selectxq_money_layout.setVisibility(visibility);//余额
        mBtuGotoPay.setVisibility(visibility);//购课
        if (visibility == View.GONE) {
            order_selectxq_chaban_layout.setVisibility(View.VISIBLE);
        } else {
            order_selectxq_chaban_layout.setVisibility(View.GONE);
        }
    }

    //    微信 支付宝 优惠券
    private void setPaySelectLayout(RelativeLayout layout1, RelativeLayout layout2, ImageView img1, ImageView img2) {
        // Java picks this overload over the mipmap one only when the image arguments are typed as
        // ImageView; it draws the selection with drawable backgrounds instead.
        layout1.setBackgroundResource(R.drawable.home_yuanjiao_yin_bg_four);
        layout2.setBackgroundResource(R.drawable.home_yuanjiao_yin_bg_four_noline);
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.GONE);
    }

    //    余额
    private void setPaySelectLayoutOne(RelativeLayout layout1, ImageView img1) {
        // Draws one balance or payment row as unselected. It changes only the look; callers set
        // the matching flag themselves.
        layout1.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        img1.setVisibility(View.GONE);
    }

    /**
     * Draws one row as selected, the counterpart of setPaySelectLayoutOne.
     */
    private void setPaySelectLayoutSelect(RelativeLayout layout1, ImageView img1) {
        layout1.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
        img1.setVisibility(View.VISIBLE);
    }


    /**
     * Drawable-background version of clearing both options, chosen when the image arguments are
     * typed as ImageView.
     */
    private void setPaySelectLayout1(RelativeLayout layout1, RelativeLayout layout2, ImageView img1, ImageView img2) {
        layout1.setBackgroundResource(R.drawable.home_yuanjiao_yin_bg_four_noline);
        layout2.setBackgroundResource(R.drawable.home_yuanjiao_yin_bg_four_noline);
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
    }

    /**
     * Called from the successAli callback with the order string from setPay. PayTask.payV2 blocks
     * until it has a result, so it runs on a new thread, and the result map reaches mHandler on
     * the main thread.
     */
    private void intRun(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderSelectXqActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @OnClick(R.id.order_selectxq_buy_btn)
    public void callBuy() {
        // Dials the teacher phone passed in the intent.
        CallTelUtils.callPhone(teacher_phone, this);
    }

    /**
     * Opens the success page with the order id from mData and the class type from mDatas, then
     * closes this screen. Both must be set, so the detail has to be loaded and the launching
     * intent must have carried "datas".
     */
    private void setIntentSuccess() {
        Intent intent1 = new Intent(Latte.getApplication(), OrderXqSuccessActivity.class);
        intent1.putExtra("order_id", mData.getOrder_id());
        intent1.putExtra("class_type", mDatas.getClass_type());
        startActivity(intent1);
        finish();
    }

    /**
     * Example: due 300 with a coupon of 50 shows 250, and due 40 with a coupon of 50 shows ￥0.00.
     * A coupon of 0 shows the due amount unchanged.
     */
    private void valueYjPrice(float Order_online_price, float coorpriceNum) {
        if (Order_online_price > coorpriceNum) {//应缴大于优惠券，则  价格= 应缴-优惠券
            float couponListPrice = Order_online_price - coorpriceNum;
            order_selectxq_content_yingjiao_price.setText("￥" + StatusData.setNumber(couponListPrice) + StatusData.setNumber1(couponListPrice));
        } else {//应缴 等于或 小于 优惠券  则 价格为0
            order_selectxq_content_yingjiao_price.setText("￥0.00");
        }
    }

}
