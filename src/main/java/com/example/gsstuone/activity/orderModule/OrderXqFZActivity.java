/*
 * Shows the details of one order and lets the student pay it. onCreate loads the stored student
 * and requests the order from Api.ORDER_LIST_XQ. The AbsHandler parses the reply into mData and
 * fills either the class_type 1 layout (addLayoutContent) or the class_type 2 layout
 * (addLayoutContentData). Both paths end in daojishiAndPay, which starts the countdown, decides
 * which balance rows and external payment rows are shown and preselected, and computes the amount
 * still due. The fields mAccountBool, mAccountBBool, wxAndZfb and couponList are shared state: the
 * coupon popup, the click handlers and daojishiAndPay write them, and submitPayClick reads them to
 * choose a setPay code. Payment outcomes come back through OrderPayTypeInterface callbacks, and
 * the Alipay result comes back through mHandler.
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
import com.example.gsstuone.utils.PayResult;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity for an unpaid order; every exit path (back dialog, timer expiry, success screen) ends
 * in destoryTime so the countdown is cancelled before finish.
 */
public class OrderXqFZActivity extends BaseActivity {

    @BindView(R.id.order_class_name)
    MyGridView mOneGrid;
    @BindView(R.id.order_xq_money_img)
    ImageView mMoneyImg;
    @BindView(R.id.order_xq_money_click)
    RelativeLayout mAccountLayout;
    @BindView(R.id.order_xq_money_img_b)
    ImageView mMoneyBImg;
    @BindView(R.id.order_xq_money_click_b)
    RelativeLayout mAccountBLayout;
    @BindView(R.id.order_qianyue_money)
    TextView orderQianyueMoney;
    @BindView(R.id.order_qianyue_money_float)
    TextView orderQianyueMoneyFloat;
    @BindView(R.id.order_accout_money_float_b)
    TextView orderAccoutBMoneyFloat;
    @BindView(R.id.order_accout_money_b)
    TextView orderAccoutBMoney;
    @BindView(R.id.order_accout_money_float)
    TextView orderAccoutMoneyFloat;
    @BindView(R.id.order_accout_money)
    TextView orderAccoutMoney;
    @BindView(R.id.order_yingjiao_money_float)
    TextView orderYingJiaoMoneyFloat;
    @BindView(R.id.order_yingjiao_money)
    TextView orderYingJiaoMoney;
    @BindView(R.id.orser_xq_daojishi)
    TextView tvDjs;
    @BindView(R.id.order_xq_weixinpay_layout)
    RelativeLayout mWxLayout;
    @BindView(R.id.order_xq_weixinpay_img)
    ImageView mWxImg;
    @BindView(R.id.order_xq_zhifubao_layout)
    RelativeLayout mZfbLayout;
    @BindView(R.id.order_xq_zhifubao_img)
    ImageView mZfbImg;
    @BindView(R.id.order_xq_pay_btn)
    RelativeLayout mBtuGotoPay;
    @BindView(R.id.order_xq_jiazhangxuzhi)
    TextView tvJzxz;
    @BindView(R.id.order_xq_checkbox)
    AppCompatCheckBox mOrderBox;
    @BindView(R.id.order_xq_checkbox_readed)
    AppCompatCheckBox mOrderReadBox;
    @BindView(R.id.order_pay_tv_float)
    TextView orderPayTvFloat;
    @BindView(R.id.order_pay_tv)
    TextView orderPayTv;
    @BindView(R.id.order_xq_checkbox_readed_layout)
    LinearLayoutCompat order_xq_checkbox_readed_layout;
    /**
     * Student loaded from StorageManager with key 101; when it is null onCreate sends no request,
     * so mData stays null and most click handlers do nothing.
     */
    private StudentData stu;
    /**
     * Parsed order detail, null until the first successful response; each reload replaces it, and
     * most handlers check it before use.
     */
    private OrderXqData mData;
    /**
     * Whether the B balance row is counted as selected; read by the coupon listener and by
     * submitPayClick when choosing the setPay code.
     */
    private boolean mAccountBBool=false;
    /**
     * Whether the main balance row is counted as selected; initView sets it true and
     * daojishiAndPay may overwrite it from the balances.
     */
    private boolean mAccountBool = false;
    /**
     * Toggle state of the zhifubao row: true while it is shown as selected, and flipped by
     * setZfbSelect after it acts on the old value.
     */
    private boolean mAccountALIBool = false;
    /**
     * Toggle state of the weixinpay row, flipped by setWxSelect; daojishiAndPay never resets it,
     * so it carries over between reloads.
     */
    private boolean mAccountWachatBool =false;
    /**
     * Single countdown to the order's end time; held so destoryTime can cancel it before the
     * activity finishes.
     */
    private CountDownTimer timer;
    /**
     * Order id from the launching intent; defaults to 0L when the extra is missing, and that value
     * is still sent in the request.
     */
    private long order_id;
    @BindView(R.id.order_xq_address_layout)
    LinearLayoutCompat orderXqAddress;
    @BindView(R.id.order_xq_class_ci_num)
    TextView order_xq_class_ci_num;
    @BindView(R.id.order_xq_class_dan_price)
    TextView order_xq_class_dan_price;
    @BindView(R.id.order_xq_class_zong_price)
    TextView order_xq_class_zong_price;
    @BindView(R.id.order_xq_class_shijiao_price)
    TextView order_xq_class_shijiao_price;
    /**
     * True when external payment rows may be offered; when false daojishiAndPay pays only from the
     * main balance and hides everything else.
     */
    private boolean mOrderTypeBool = false;
    private AbsHandler absHandler;
    /**
     * External payment choice: 101 after the zhifubao row is selected, 102 after the weixinpay row
     * is selected, and -1 when neither is; submitPayClick branches on exactly these three values.
     */
    private int wxAndZfb=-1;
    private String daojishi;
    @BindView(R.id.order_xq_class_yhq_layout)
    LinearLayoutCompat order_xq_class_yhq_layout;
    @BindView(R.id.order_youhui_money_layout)
    LinearLayoutCompat order_youhui_money_layout;
    @BindView(R.id.order_xq_class_yhq_price)
    TextView order_xq_class_yhq_price;
    @BindView(R.id.jiu_ban_feiyongmingxi)
    LinearLayoutCompat jiu_ban_feiyongmingxi;
    @BindView(R.id.new_ban_feiyongmingxi)
    LinearLayoutCompat new_ban_feiyongmingxi;
    @BindView(R.id.order_xq_jiu_mingxi)
    LinearLayoutCompat order_xq_jiu_mingxi;
    @BindView(R.id.order_xq_new_mingxi)
    LinearLayoutCompat order_xq_new_mingxi;
    @BindView(R.id.order_yijiao_money)
    TextView orderYiJiaoMoney;
    @BindView(R.id.order_yijiao_money_float)
    TextView orderYiJiaoMoneyFloat;
    @BindView(R.id.order_youhui_money)
    TextView order_youhui_money;
    @BindView(R.id.order_xq_address_info)
    AppCompatTextView orderXqAddressInfo;
    @BindView(R.id.order_xq_address_name)
    AppCompatTextView orderXqAddressName;
    private TextView tvOne,tvTwo,tvPayFs,tvDisCount,tvAddressTile;
    private TextView tvOneConOneCon,tvOneConTwoCon,tvOneConThridCon;//订单编号--生成时间--缴费类型
    private TextView tvOneConOne,tvOneConTwo,tvOneConThrid;
    private TextView tvOneConOne2,tvOneConTwo2,tvOneConThrid2,tvOneConFour2,tvOneConFive2;//课程名称--授课方式--所属学期--订单编号--生成时间
    private TextView tvOneConOneCon2,tvOneConTwoCon2,tvOneConThridCon2,tvOneConFourCon2,tvOneConFiveCon2;//课程名称--授课方式--所属学期--订单编号--生成时间
    /**
     * payMoney is the last amount due passed to valueNewSignPrice; accountPrice is the remainder
     * after the main balance, used only when the B balance is checked.
     */
    private float payMoney,accountPrice;
    /**
     * Holds at most one coupon chosen in the popup; each selection clears it first, and
     * valueNewSignPrice subtracts only its first entry.
     */
    private List<DisCouponListEntity> couponList = new ArrayList<>();
    private int orderYWXT;
    /**
     * 0 until the student submits a payment or returns from the address screen; while it is 0,
     * daojishiAndPay rebuilds the payment options and starts a timer, and once it is 1 a reload
     * refreshes only the order text and coupon rows.
     */
    private int typeRestltAddress = 0;
    /**
     * The class_type extra, forwarded unchanged to the overtime and success screens.
     */
    private int ceshi;
    private int lesson_online_status;
    /**
     * Reads the intent extras, sends one detail request, and binds static labels; initView runs
     * even when no student is stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xq_order);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        order_id = intent.getLongExtra("order_id", 0L);
        ceshi = intent.getIntExtra("class_type",0);
        lesson_online_status = intent.getIntExtra("lesson_online_status",0);
        // Key 101 selects which stored student record is loaded; the request below needs its
        // student_code.
        stu = StorageManager.loadStu(101);
        if(stu!=null) {
            absHandler = new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The loading dialog is dismissed for every message, including failures and
                    // messages this handler does not parse.
                    dissDialog();
                    String dataDescription = (String) msg.obj;
                    // Only messages with what equal to 2 are parsed; any other message only closes
                    // the dialog.
                    if (msg.what == 2) {
                        if (!Tools.isNull(dataDescription)) {
                            try {
                                JSONObject jsonObject = new JSONObject(dataDescription);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    // Checks that "data" is a JSON object before Gson parsing; an
                                    // array or scalar in "data" leaves the screen unchanged
                                    // without any message.
                                    Object json = new JSONTokener(jsonObject.getString("data")).nextValue();
                                    if (json instanceof JSONObject) {
                                        // Gson parses the whole response string again, not only
                                        // the "data" value, and OrderXqBean supplies the data
                                        // object.
                                        OrderXqBean orderXqBean = new Gson().fromJson(dataDescription, OrderXqBean.class);
                                        mData = orderXqBean.getData();
                                        // Only class_type 1 and 2 are handled; any other value
                                        // leaves mData set but fills no layout and starts no
                                        // timer.
                                        if (mData.getClass_type() == 1) {
                                            order_xq_jiu_mingxi.setVisibility(View.VISIBLE);
                                            jiu_ban_feiyongmingxi.setVisibility(View.VISIBLE);
                                            orderXqAddress.setVisibility(View.GONE);
                                            order_xq_new_mingxi.setVisibility(View.GONE);
                                            new_ban_feiyongmingxi.setVisibility(View.GONE);
                                            addLayoutContent(mData);
                                        }else if(mData.getClass_type() == 2){
                                            orderXqAddress.setVisibility(View.VISIBLE);
                                            order_xq_new_mingxi.setVisibility(View.VISIBLE);
                                            new_ban_feiyongmingxi.setVisibility(View.VISIBLE);
                                            order_xq_jiu_mingxi.setVisibility(View.GONE);
                                            jiu_ban_feiyongmingxi.setVisibility(View.GONE);
                                            addLayoutContentData(mData);
                                        }
                                    }
                                } else {
                                    // A non-zero code shows the server message as a toast; mData
                                    // keeps its previous value.
                                    Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ExceptionUtil.handle(e);
                            }
                        }
                    }
                }
            };
            // The query string is built from order_id and student_code; the reply arrives
            // asynchronously on absHandler, which reads msg.obj as a String.
            new HttpConnectionUtils(absHandler).get(Api.ORDER_LIST_XQ + "?order_id=" + order_id + "&student_code=" + stu.getStudent_code());
            showDialog(this);
        }
        // Labels are bound here so they exist before any response handler writes into the content
        // views.
        initView();
    }
    private void initView() {
        TextView title = (TextView) findViewById(R.id.tool_text);
        title.setText("订单详情");

        // The toolbar back arrow opens the same leave-confirmation dialog as the hardware back key
        // instead of finishing directly.
        findViewById(R.id.tool_left).setOnClickListener((view)->{
            cancelDailog();
        });
        initViewTwo();
        initViewOne();
        initViewSecond();
        // Defaults to using the main balance and to a ticked contract box; daojishiAndPay later
        // overwrites mAccountBool from the real balances.
        mAccountBool = true;
        mOrderBox.setChecked(true);
    }

    /**
     * Binds the title/content pairs of the five rows used by the class_type 2 layout; each row is
     * an included layout with the same child ids, so each lookup starts from the row id.
     */
    private void initViewSecond(){
        tvOneConOne2 = (TextView)findViewById(R.id.order_one_content_zero_2).findViewById(R.id.tv_one_con_title);
        tvOneConTwo2 = (TextView)findViewById(R.id.order_one_content_one_2).findViewById(R.id.tv_one_con_title);
        tvOneConThrid2 = (TextView)findViewById(R.id.order_one_content_two_2).findViewById(R.id.tv_one_con_title);
        tvOneConFour2 = (TextView)findViewById(R.id.order_one_content__thrid_2).findViewById(R.id.tv_one_con_title);
        tvOneConFive2 = (TextView)findViewById(R.id.order_one_content_four_2).findViewById(R.id.tv_one_con_title);
        tvOneConOne2.setText("课程名称：");tvOneConTwo2.setText("授课方式：");tvOneConThrid2.setText("所属学期：");tvOneConFour2.setText("订单编号：");tvOneConFive2.setText("生成时间：");

        tvOneConOneCon2 = (TextView)findViewById(R.id.order_one_content_zero_2).findViewById(R.id.tv_one_con_content);
        tvOneConTwoCon2 = (TextView)findViewById(R.id.order_one_content_one_2).findViewById(R.id.tv_one_con_content);
        tvOneConThridCon2 = (TextView)findViewById(R.id.order_one_content_two_2).findViewById(R.id.tv_one_con_content);
        tvOneConFourCon2 = (TextView)findViewById(R.id.order_one_content__thrid_2).findViewById(R.id.tv_one_con_content);
        tvOneConFiveCon2 = (TextView)findViewById(R.id.order_one_content_four_2).findViewById(R.id.tv_one_con_content);
    }
    /**
     * Sets the section header texts and wires the coupon entry in the fee header, which opens the
     * coupon popup.
     */
    private void initViewTwo(){
        tvOne = (TextView) findViewById(R.id.order_biaoqian_one).findViewById(R.id.order_biaoqian_tv);
        tvOne.setText("课程明细");
        tvAddressTile = (TextView)findViewById(R.id.order_biaoqian_one_address).findViewById(R.id.order_biaoqian_tv);
        tvAddressTile.setText("收货地址");
        tvPayFs = (TextView) findViewById(R.id.order_biaoqian_thrid).findViewById(R.id.order_biaoqian_tv);
        tvPayFs.setText("支付方式");
        tvTwo = (TextView) findViewById(R.id.order_biaoqian_two).findViewById(R.id.order_biaoqian_tv);
        tvTwo.setText("费用明细");
        tvDisCount = (TextView) findViewById(R.id.order_biaoqian_two).findViewById(R.id.order_biaoqian_youhui);
        tvDisCount.setVisibility(View.VISIBLE);
        // The click does nothing until mData is loaded; which popup opens depends on whether the
        // app created the order and whether coupons are already attached.
        tvDisCount.setOnClickListener((v)->{
            if(mData!=null){
            // App-created order with no attached coupons: opens the popup in mode 1, where the
            // student can choose a coupon, and listens for the choice.
            if(mData.isIs_app_create()==true&&mData.getCoupon_detail_list().size()==0) {
                DisCountPopuWindow.Companion disCountPopuWindow = DisCountPopuWindow.showPopuWind(OrderXqFZActivity.this, tvDisCount, String.valueOf(mData.getOrder_id()), stu.getStudent_code(),1,null,0);
                    // entity is the chosen coupon, or null when the choice is cancelled; both
                    // branches recompute the amount due from the current balance flags.
                    disCountPopuWindow.setOrderCouponSelectListener((entity)->{
                        if(mData!=null){
                            if(entity!=null){
                                float msp;
                                // msp is the price minus the selected balances, for example price
                                // 500, main balance 100 and B balance 50 with both selected gives
                                // 350; this subtraction does not clamp, so msp can be negative.
                                if(mAccountBBool&&mAccountBool){
                                    msp =  (mData.getNow_sign_price()-(mData.getAccount_price())-mData.account_price_b);
                                }else
                                if(mAccountBBool) {
                                    msp =  mData.getNow_sign_price() - (mData.account_price_b);
                                }else if(!mAccountBool) {
                                    msp = mData.getNow_sign_price();
                                }else{
                                    msp =  mData.getNow_sign_price() - (mData.getAccount_price());
                                }
                                //订单金额减去储值余额 如果有
                                if(msp>=Float.parseFloat(entity.getPrice())) {
                                    order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                                    order_xq_class_yhq_price.setText("￥" + entity.getPrice());
                                    couponList.clear();
                                    couponList.add(entity);
                                    valueNewSignPrice(msp);
                                }else{
                                    order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                                    order_xq_class_yhq_price.setText("￥" + entity.getPrice());
                                    couponList.clear();
                                    couponList.add(entity);
                                    valueNewSignPrice(0);
                                }
                                // The paid-price row shows the price minus the coupon only,
                                // ignoring balances, for example 500 minus 30 shows 470.
                                valueYjPrice(mData.getNow_sign_price(),Float.parseFloat(entity.getPrice()));
                            }else{
                                //如果优惠券被取消
                                couponList.clear();
                                order_xq_class_yhq_layout.setVisibility(View.GONE);
                                float aaa;
                                if(mAccountBool&&mAccountBBool){
                                    float totalAccountPrice = mData.getAccount_price()+mData.account_price_b;
                                    if(totalAccountPrice>0){
                                        if(mData.getNow_sign_price()>=totalAccountPrice){
                                            aaa = mData.getNow_sign_price()-totalAccountPrice;
                                        }else{
                                            aaa = 0;
                                        }
                                    }else{
                                        aaa = mData.getNow_sign_price();
                                    }
                                }else
                                if(mAccountBool){
                                    if(mData.getAccount_price()>0){
                                        if(mData.getNow_sign_price()>=mData.getAccount_price()){
                                            aaa = mData.getNow_sign_price()-mData.getAccount_price();
                                        }else{
                                            aaa = 0;
                                        }
                                    }else{
                                        aaa = mData.getNow_sign_price();
                                    }
                                }else
                                if(mAccountBBool){
                                    if(mData.account_price_b>0){
                                        if(mData.getNow_sign_price()>=mData.account_price_b){
                                            aaa = mData.getNow_sign_price()-mData.account_price_b;
                                        }else{
                                            aaa = 0;
                                        }
                                    }else{
                                        aaa = mData.getNow_sign_price();
                                    }
                                }else{
                                    aaa = mData.getNow_sign_price();
                                }
                                valueNewSignPrice(aaa);
                                valueYjPrice(mData.getNow_sign_price(),0);
                            }
                        }
                    });
            } else if(mData.isIs_app_create()==true&&mData.getCoupon_detail_list()!=null&&mData.getCoupon_detail_list().size()>0){
                DisCountPopuWindow.showPopuWind(OrderXqFZActivity.this, tvDisCount, String.valueOf(mData.getOrder_id()), stu.getStudent_code(),2,mData.getCoupon_detail_list(),mData.getTotal_coupon_price());
            } else if(mData.isIs_app_create()==false&&mData.getCoupon_detail_list()!=null&&mData.getCoupon_detail_list().size()>0){
                DisCountPopuWindow.showPopuWind(OrderXqFZActivity.this, tvDisCount, String.valueOf(mData.getOrder_id()), stu.getStudent_code(),2,mData.getCoupon_detail_list(),mData.getTotal_coupon_price());
            }  else if(mData.isIs_app_create()==false&&mData.getCoupon_detail_list()!=null&& mData.getCoupon_detail_list().size()==0){
            }
            }
        });
    }
    /**
     * Fills the class_type 2 layout: course name, teaching mode, address block for online orders,
     * season, per-lesson price, lesson count, total, order id and creation time, then sets up
     * payment.
     */
    private void addLayoutContentData(OrderXqData mData) {
        try {
            StringBuilder builder = new StringBuilder();
            if(mData.getCourse_list()!=null&&mData.getCourse_list().size()>0) {
                for (int i = 0; i < mData.getCourse_list().size(); i++) {
                    OrderXqList orderXqList = mData.getCourse_list().get(i);
                    builder.append(orderXqList.getCourse_name());
                }
            }
            // course_detail must be present; only ParseException is caught here, so any other
            // exception leaves this method before daojishiAndPay runs.
            tvOneConOneCon2.setText(mData.getCourse_detail().getCourse_name());
            // Online orders (status 1) show the address block, which opens the address picker when
            // clicked; other statuses hide it and are labelled as in-person teaching.
            if(mData.getOrder_online_status()==1){
                orderXqAddress.setVisibility(View.VISIBLE);
                tvOneConTwoCon2.setText("在线");
                // The name is checked for length only when name or phone is present.
                if(Tools.isNull(mData.getConsignee_name())&&Tools.isNull(mData.getConsignee_phone())){
                    orderXqAddressName.setText("收货地址");
                }else {
                    // Names longer than 10 characters are cut to their first 10, then four spaces
                    // and the phone; a null name or phone is concatenated as the text "null".
                    if(mData.getConsignee_name()!=null&&mData.getConsignee_name().length()>10) {
                        orderXqAddressName.setText(mData.getConsignee_name().substring(0, 10)+"    "+mData.getConsignee_phone());
                    }else{
                        orderXqAddressName.setText(mData.getConsignee_name()+"    "+mData.getConsignee_phone());
                    }
                }
                // An empty address shows a prompt to choose one instead of a blank line.
                if(!Tools.isNull(mData.getConsignee_address())){
                    orderXqAddressInfo.setText(mData.getConsignee_address());
                }else{
                    orderXqAddressInfo.setText("选择收获地址，用于接收讲义");
                }
            }else{
                orderXqAddress.setVisibility(View.GONE);
                tvOneConTwoCon2.setText("面授");
            }

            tvOneConThridCon2.setText(mData.getCourse_detail().getSeason());
            order_xq_class_dan_price.setText("￥"+StatusData.setNumber3(mData.getUnit_price_of_class_times())+"/课次");
            order_xq_class_ci_num.setText(mData.getClass_times()+"课次");
            order_xq_class_zong_price.setText("￥"+StatusData.setNumber3(mData.getSign_price()));
            tvOneConFourCon2.setText(String.valueOf(mData.getOrder_id()));
            // Order times arrive in seconds and are multiplied by 1000 for the millisecond
            // formatter; the long literal keeps the product in long arithmetic.
            tvOneConFiveCon2.setText(DateTime.longToString(mData.getOrder_generate_time() * 1000L, "yyyy-MM-dd HH:mm"));
            daojishiAndPay(mData);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the class_type 1 layout: order id, creation time, the course grid, and the signed,
     * already paid and currently due amounts, then sets up payment.
     */
    private void addLayoutContent(OrderXqData mData) {
        if(mData !=null){
            try {
                tvOneConOneCon = (TextView)findViewById(R.id.order_one_content_one).findViewById(R.id.tv_one_con_content);
                tvOneConTwoCon = (TextView)findViewById(R.id.order_one_content_two).findViewById(R.id.tv_one_con_content);
                tvOneConOneCon.setText(String.valueOf(mData.getOrder_id()));
                tvOneConTwoCon.setText(DateTime.longToString(mData.getOrder_generate_time()*1000L,"yyyy-MM-dd HH:mm"));
                // The grid adapter shows mData's course list with one item layout per course.
                OrderXqOneAdapter adapter = new OrderXqOneAdapter(this, mData.getCourse_list(), R.layout.item_orderxq_one_gird);
                mOneGrid.setAdapter(adapter);
                // A transparent selector removes the grid's press highlight.
                mOneGrid.setSelector(new ColorDrawable(0));
                // Each amount is split across a main TextView and a _float TextView, filled by
                // StatusData.setNumber and setNumber1 respectively.
                orderQianyueMoney.setText(StatusData.setNumber(mData.getSign_price()));
                orderQianyueMoneyFloat.setText(StatusData.setNumber1(mData.getSign_price()));
                orderYiJiaoMoney.setText(StatusData.setNumber(mData.getSigned_price()));
                orderYiJiaoMoneyFloat.setText(StatusData.setNumber1(mData.getSigned_price()));
                orderYingJiaoMoney.setText(StatusData.setNumber(mData.getNow_sign_price()));
                orderYingJiaoMoneyFloat.setText(StatusData.setNumber1(mData.getNow_sign_price()));
                daojishiAndPay(mData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows coupon totals and the due price, and on the first load only it decides which payment
     * rows are visible, sets the selection flags, starts the countdown and computes the amount
     * still due.
     */
    private void daojishiAndPay(OrderXqData mData) {
        if(mData!=null){
            // Coupons attached by the server show both coupon rows with the total from the
            // response.
            if(mData.getCoupon_detail_list()!=null&&mData.getCoupon_detail_list().size()>0){
                    order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                order_youhui_money_layout.setVisibility(View.VISIBLE);
                    order_xq_class_yhq_price.setText("￥"+mData.getTotal_coupon_price());
                order_youhui_money.setText("￥"+mData.getTotal_coupon_price());
            }else if(couponList.size()==0){
                order_xq_class_yhq_layout.setVisibility(View.GONE);
                order_youhui_money_layout.setVisibility(View.GONE);
            }
            order_xq_class_shijiao_price.setText("￥"+mData.getNow_sign_price());

            // Skipped once typeRestltAddress is 1, which keeps the student's payment choices and
            // the running timer after an address change or a cancelled payment.
            if(typeRestltAddress==0){
            // Category 1 hides the "read" checkbox and ticks it so submission is not blocked;
            // tutor types 1 and 2 also hide both external payment rows and allow only the main
            // balance.
            if(mData.category==1){
                order_xq_checkbox_readed_layout.setVisibility(View.GONE);
                mOrderReadBox.setChecked(true);
                if(mData.ntutor_type==1|| mData.ntutor_type==2){
                    mOrderTypeBool = false;
                    mZfbLayout.setVisibility(View.GONE);
                    mWxLayout.setVisibility(View.GONE);
                }else{
                    mOrderTypeBool = true;
                    mZfbLayout.setVisibility(View.VISIBLE);
                    mWxLayout.setVisibility(View.VISIBLE);
                }
            }else{
                // All other categories show the B balance row, both external rows and the "read"
                // checkbox, which the student must tick.
                mOrderTypeBool = true;
                mAccountBLayout.setVisibility(View.VISIBLE);
                mZfbLayout.setVisibility(View.VISIBLE);
                mWxLayout.setVisibility(View.VISIBLE);
                order_xq_checkbox_readed_layout.setVisibility(View.VISIBLE);
            }
                try {
                    orderAccoutMoney.setText(StatusData.setNumber(mData.getAccount_price()));//储值余额
                    orderAccoutMoneyFloat.setText(StatusData.setNumber1(mData.getAccount_price()));//储值余额
                    orderAccoutBMoney.setText(StatusData.setNumber(mData.account_price_b));
                    orderAccoutBMoneyFloat.setText(StatusData.setNumber1(mData.account_price_b));

                    // Remaining time is the end time in milliseconds minus now, for example an end
                    // 600 seconds ahead gives 600000; a past end time makes the timer finish at
                    // once and open the overtime screen.
                    long l = System.currentTimeMillis();
                    long timeMessage = mData.getOrder_end_time() * 1000L - l;
                    timer = new CountDownTimer(timeMessage,1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                                tvDjs.setText("请您尽快支付订单");
                        }
                        @Override
                        public void onFinish() {
                            Intent intent = new Intent(OrderXqFZActivity.this, OrderXqOvreTimeActivity.class);
                            intent.putExtra("order_id",mData.getOrder_id());
                            intent.putExtra("class_type",ceshi);
                            startActivity(intent);
                            destoryTime();
                        }
                    }.start();
                    // Main-balance-only mode: B and external choices are cleared and due is the
                    // price minus the main balance, floored at 0, for example 500 minus 200 gives
                    // 300 and 500 minus 600 gives 0.
                    if(mOrderTypeBool==false){
                        mAccountBool = true;
                        mAccountBBool = false;
                        mAccountBLayout.setVisibility(View.GONE);
                        wxAndZfb=-1;
                        if(mData.getAccount_price()>0) {
                            if(mData.getAccount_price()>=mData.getNow_sign_price()){
                                payMoney = 0;
                            }else {
                                payMoney = mData.getNow_sign_price() - mData.getAccount_price();
                            }
                            mAccountLayout.setVisibility(View.VISIBLE);
                            mAccountLayout.setClickable(true);
                            mAccountLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                            mMoneyImg.setVisibility(View.VISIBLE);
                        }else {
                            payMoney = mData.getNow_sign_price();
                            mAccountLayout.setVisibility(View.VISIBLE);
                            mAccountLayout.setClickable(false);
                            mAccountLayout.setBackgroundResource(R.drawable.order_account_yuanjiao_four);
                            mMoneyImg.setVisibility(View.GONE);
                        }
                        valueNewSignPrice(payMoney);
                    }else{
                        // Positive main balance: the main balance row is selected first and the
                        // remaining choices depend on whether it covers the price.
                        if(mData.getAccount_price()>0) {
                            mAccountBool = true;
                            mAccountLayout.setVisibility(View.VISIBLE);
                            mAccountLayout.setClickable(true);
                            mAccountLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                            mMoneyImg.setVisibility(View.VISIBLE);
                            // The main balance covers the whole price, so B and both external rows
                            // are cleared and hidden and 0 is due.
                            if(mData.getAccount_price()>=mData.getNow_sign_price()){
                                wxAndZfb=-1;
                                payMoney = 0;
                                mAccountBBool = false;
                                mAccountBLayout.setVisibility(View.GONE);
                                setPaySelectLayout1(mZfbLayout,mWxLayout,mZfbImg,mWxImg);
                                setALIAndWECHATWithVISIBLEGone(View.GONE);
                                valueNewSignPrice(0);
                                setPaySelectLayoutOne(mAccountBLayout, mMoneyBImg);
                            }else{
                                // Category 1 ignores the B balance: zhifubao is preselected
                                // (wxAndZfb 101) and the price minus the main balance is due.
                                if(mData.category==1){
                                    wxAndZfb = 101;
                                    mAccountALIBool = true;
                                    mAccountBBool = false;
                                    setALIAndWECHATWithVISIBLEGone(View.VISIBLE);
                                    setPaySelectLayout(mZfbLayout,mWxLayout,mZfbImg,mWxImg);
                                    mAccountBLayout.setVisibility(View.GONE);
                                    payMoney = mData.getNow_sign_price()-mData.getAccount_price();
                                    valueNewSignPrice(payMoney);
                                }else{
                                    // accountPrice is what the main balance leaves, for example
                                    // price 500 with main balance 200 gives 300.
                                    accountPrice = mData.getNow_sign_price()-mData.getAccount_price();
                                    if(mData.account_price_b>0) {//B储值余额大于0
                                        mAccountBBool = true;
                                        mAccountBLayout.setVisibility(View.VISIBLE);
                                        mAccountBLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                                        mMoneyBImg.setVisibility(View.VISIBLE);
                                        // The B balance covers the rest, for example 300 due with
                                        // a B balance of 400, so no external payment is needed and
                                        // 0 is shown.
                                        if (accountPrice <= mData.account_price_b) {//B储值完全抵扣
                                            wxAndZfb = -1;
                                            payMoney = 0;
                                            setPaySelectLayout1(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                            setALIAndWECHATWithVISIBLEGone(View.GONE);
                                            valueNewSignPrice(0);
                                        } else {//B储值抵扣不完全
                                            wxAndZfb = 101;
                                            mAccountALIBool = true;
                                            setALIAndWECHATWithVISIBLEGone(View.VISIBLE);
                                            setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                            payMoney = accountPrice - mData.account_price_b;
                                            valueNewSignPrice(payMoney);
                                        }
                                    }else {//B储值余额等于0
                                        wxAndZfb = 101;
                                        mAccountBBool = false;
                                        mAccountALIBool = true;
                                        setALIAndWECHATWithVISIBLEGone(View.VISIBLE);
                                        setPaySelectLayout(mZfbLayout,mWxLayout,mZfbImg,mWxImg);
                                        mAccountBLayout.setVisibility(View.GONE);
                                        payMoney = mData.getNow_sign_price()-mData.getAccount_price();
                                        valueNewSignPrice(payMoney);
                                    }
                                }
                            }
                        }else {
                            // No main balance but a positive B balance: category 1 hides both
                            // balance rows and charges the full price through zhifubao.
                            if(mData.account_price_b>0){
                                if(mData.category==1){
                                    setALIAndWECHATWithVISIBLEGone(View.VISIBLE);
                                    mAccountLayout.setVisibility(View.GONE);
                                    mAccountBLayout.setVisibility(View.GONE);
                                    mAccountBool = false;
                                    mAccountBBool = false;
                                    mAccountALIBool = true;
                                    wxAndZfb = 101;
                                    mZfbLayout.setClickable(true);
                                    mWxLayout.setClickable(true);
                                    payMoney = mData.getNow_sign_price();
                                    setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                    valueNewSignPrice(mData.getNow_sign_price());
                                }else {
                                    mAccountBool = false;
                                    mAccountBBool = true;
                                    mAccountLayout.setVisibility(View.GONE);
                                    mAccountBLayout.setVisibility(View.VISIBLE);
                                    mAccountBLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                                    mMoneyBImg.setVisibility(View.VISIBLE);
                                    if (mData.account_price_b >= mData.getNow_sign_price()) {
                                        wxAndZfb = -1;
                                        payMoney = 0;
                                        setALIAndWECHATWithVISIBLEGone(View.GONE);
                                        setPaySelectLayout1(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                        valueNewSignPrice(0);
                                    } else {//b储值余额不足
                                        wxAndZfb = 101;
                                        mAccountALIBool = true;
                                        setALIAndWECHATWithVISIBLEGone(View.VISIBLE);
                                        setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                        payMoney = mData.getNow_sign_price() - mData.account_price_b;
                                        valueNewSignPrice(payMoney);
                                    }
                                }
                            }else {
                                setALIAndWECHATWithVISIBLEGone(View.VISIBLE);
                                mAccountLayout.setVisibility(View.GONE);
                                mAccountBLayout.setVisibility(View.GONE);
                                mAccountBool = false;
                                mAccountBBool = false;
                                mAccountALIBool = true;
                                mAccountLayout.setClickable(false);
                                mAccountLayout.setBackgroundResource(R.drawable.order_account_yuanjiao_four);
                                mMoneyImg.setVisibility(View.GONE);
                                wxAndZfb = 101;
                                mZfbLayout.setClickable(true);
                                mWxLayout.setClickable(true);
                                payMoney = mData.getNow_sign_price();
                                setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                valueNewSignPrice(mData.getNow_sign_price());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        }
    }

    /**
     * Binds the class_type 1 row titles; the payment type content is a fixed label and is never
     * filled from the order data.
     */
    private void initViewOne(){
        tvOneConOne = (TextView) findViewById(R.id.order_one_content_one).findViewById(R.id.tv_one_con_title);
        tvOneConTwo = (TextView) findViewById(R.id.order_one_content_two).findViewById(R.id.tv_one_con_title);
        tvOneConThrid = (TextView) findViewById(R.id.order_one_content_thrid).findViewById(R.id.tv_one_con_title);
        tvOneConOne.setText("订单编号：");tvOneConTwo.setText("生成时间：");tvOneConThrid.setText("缴费类型：");
        tvOneConThridCon = (TextView)findViewById(R.id.order_one_content_thrid).findViewById(R.id.tv_one_con_content);
        tvOneConThridCon.setText("签约缴费");
    }

    /**
     * Toggles the zhifubao row: when it is selected it is cleared and wxAndZfb becomes -1;
     * otherwise it is selected, weixinpay is shown unselected, and wxAndZfb becomes 101.
     */
    @OnClick(R.id.order_xq_zhifubao_layout)
    public void setZfbSelect(){
        if(mData!=null){
            LogUtil.i(mAccountALIBool+"   aaaaaaaaaaaa");
            if (mAccountALIBool) {
                wxAndZfb = -1;
                setPaySelectLayoutOne(mZfbLayout, mZfbImg);
            } else {
                wxAndZfb = 101;
                setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                mAccountWachatBool = false;
            }
            // The flag is flipped after it has been used, so it stays in step with how the row is
            // drawn.
            mAccountALIBool = !mAccountALIBool;
        }
    }

    /**
     * Mirror of setZfbSelect for the weixinpay row, using 102 and clearing the zhifubao flag when
     * selecting.
     */
    @OnClick(R.id.order_xq_weixinpay_layout)
    public void setWxSelect(){
        if(mData!=null){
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

    /**
     * Starts payment only when the contract box and the "read" box are both ticked; the chosen
     * setPay code depends on wxAndZfb and the two balance flags.
     */
    @OnClick(R.id.order_xq_pay_btn)
    public void submitPayClick(){
        if(mOrderBox.isChecked()) {
            if(mOrderReadBox.isChecked()) {
               // Set before paying so a reload after a cancelled payment does not reset the
               // payment rows or start a second timer.
               typeRestltAddress = 1;
            // Callbacks are registered before setPay so each outcome of the started payment
            // reaches this activity.
            OrderPayTypeKt.setMOrderPayTypeInterface(new OrderPayTypeInterface() {
                @Override
                public void successAli(String mPayInfo) {
                    intRun(mPayInfo);
                }

                @Override
                public void successWxChat() {
                    // Registers this activity for later closing under the key "OrderXqActivity"
                    // and stores the order id and class type joined by a comma, for example
                    // "123,2", under ARG_ORDER_ID; this reads mData.getClass_type().
                    DestroyActivityUtil.addDestoryActivityToMap(OrderXqFZActivity.this, "OrderXqActivity");
                    SharedPreferenceTokenManager.getInstance().putString("ARG_ORDER_ID",order_id+","+mData.getClass_type());
                }

                @Override
                public void successAccount() {
                        setIntentSuccess();
                }

                @Override
                public void cancelPay() {
                        couponList.clear();
                    new HttpConnectionUtils(absHandler).get(Api.ORDER_LIST_XQ + "?order_id=" + order_id + "&student_code=" + stu.getStudent_code());
                    showDialog(OrderXqFZActivity.this);
                }
            });

            // Each pair of balance flags maps to its own setPay code, separately for wxAndZfb 101,
            // 102 and -1; every call also passes mData, the student and couponList.
            if (wxAndZfb == 101) {
                if (mAccountBool && mAccountBBool) {
                    OrderPayTypeKt.setPay(13,mData, OrderXqFZActivity.this,stu,couponList);
                } else if (mAccountBool) {
                    OrderPayTypeKt.setPay(5,mData, OrderXqFZActivity.this,stu,couponList);
                } else if (mAccountBBool) {
                    OrderPayTypeKt.setPay(12,mData, OrderXqFZActivity.this,stu,couponList);
                } else {
                    OrderPayTypeKt.setPay(4,mData, OrderXqFZActivity.this,stu,couponList);
                }
            }else if(wxAndZfb==102){
                if (mAccountBool && mAccountBBool) {
                    OrderPayTypeKt.setPay(11,mData, OrderXqFZActivity.this,stu,couponList);
                } else if (mAccountBool) {
                    OrderPayTypeKt.setPay(3,mData, OrderXqFZActivity.this,stu,couponList);
                } else if (mAccountBBool) {
                    OrderPayTypeKt.setPay(10,mData, OrderXqFZActivity.this,stu,couponList);
                } else {
                    OrderPayTypeKt.setPay(2,mData, OrderXqFZActivity.this,stu,couponList);
                }
            }else  if(wxAndZfb==-1){
                    if (mAccountBool && mAccountBBool) {
                        OrderPayTypeKt.setPay(9,mData, OrderXqFZActivity.this,stu,couponList);
                    } else if (mAccountBool) {
                        OrderPayTypeKt.setPay(1,mData, OrderXqFZActivity.this,stu,couponList);
                    } else if (mAccountBBool) {
                        OrderPayTypeKt.setPay(8,mData, OrderXqFZActivity.this,stu,couponList);
                    } else {
                        Tools.showInfo(Latte.getApplication(),"请选择支付方式");
                    }
            }

        } else {
                // The "read" box is unticked, so the message from R.string.my_know is shown
                // instead of paying.
                Tools.showInfo(Latte.getApplication(), R.string.my_know);
            }
        }else{
            Tools.showInfo(Latte.getApplication(), "请您先勾选电子合同");
        }
    }
    /**
     * Draws the first row as selected with its tick image and the second as unselected with its
     * tick hidden.
     */
    private void setPaySelectLayout(RelativeLayout rl_layout, RelativeLayout rl_layouts, ImageView rl_img_x, ImageView rl_img_bl){
        rl_layout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
        rl_layouts.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        rl_img_x.setVisibility(View.VISIBLE);
        rl_img_bl.setVisibility(View.GONE);
    }
    /**
     * Draws both rows as unselected with both ticks hidden, used when balances cover the whole
     * price.
     */
    private void setPaySelectLayout1(RelativeLayout rl_layout, RelativeLayout rl_layouts, ImageView rl_img_x, ImageView rl_img_bl){
        rl_layout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        rl_layouts.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        rl_img_x.setVisibility(View.GONE);
        rl_img_bl.setVisibility(View.GONE);
    }
    /**
     * Draws one row as unselected and hides its tick.
     */
    private void setPaySelectLayoutOne(RelativeLayout rl_layout,ImageView rl_img_x){
        rl_layout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        rl_img_x.setVisibility(View.GONE);
    }
    private void setPaySelectLayoutSelect(RelativeLayout rl_layout,ImageView rl_img_x){
        rl_layout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
        rl_img_x.setVisibility(View.VISIBLE);
    }
    /**
     * Back opens the leave-confirmation dialog; returning true for every key code also consumes
     * all other key events.
     */
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelDailog();
        }
        return true;
    }
    /**
     * Cancels and drops the timer before finishing so onFinish cannot later open the overtime
     * screen; the null check covers paths where no timer was started.
     */
    private void destoryTime() {
        if (timer !=null) {
            timer.cancel();
            timer = null;
        }
        finish();
    }

   /**
    * Confirmation dialog: the cancel button closes the screen, and the submit button only closes
    * the dialog so the student stays on the order.
    */
   private void cancelDailog(){
       Dialog mPhotoDialog = Tools.showDialog(this);
       View mDialogSelectPhtotView = Tools.showYzmDialog1(this,R.layout.order_xq_pay_dialog, mPhotoDialog);
       TextView title = (TextView)mDialogSelectPhtotView.findViewById(R.id.order_xq_pay_content);
       title.setText("请尽快完成支付哦~");
       Button btnBack = (Button) mDialogSelectPhtotView.findViewById(R.id.order_xq_pay_cancel);
       Button btnRetake = (Button) mDialogSelectPhtotView.findViewById(R.id.order_xq_pay_submit);
       btnBack.setOnClickListener((view)-> {
           if (mPhotoDialog.isShowing()) {
               mPhotoDialog.dismiss();
           }
           destoryTime();
       });
       btnRetake.setOnClickListener((view)-> {
           if (mPhotoDialog.isShowing()) {
               mPhotoDialog.dismiss();
           }
       });
   }
   /**
    * Opens the contract page in HomeWebActivity with its URL and title.
    */
   @OnClick(R.id.order_xq_jiazhangxuzhi)
   public void setJzxz(){
       Intent intent = new Intent(this, HomeWebActivity.class);
       intent.putExtra("url",Api.JIAZHANGXUZHI);
       intent.putExtra("title","电子合同");
       startActivity(intent);
   }
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Only appears as a case in mHandler that does nothing.
     */
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * payV2 blocks until Alipay returns, so it runs on a new thread, and the result map is posted
     * to mHandler for handling on the thread that owns it.
     */
    private void intRun(String mPayInfo) {
        Runnable payRunnable = ()-> {
            PayTask alipay = new PayTask(OrderXqFZActivity.this);
            Map<String, String> result = alipay.payV2(mPayInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Created during activity construction, so it is bound to the main thread's looper and may
     * update views and start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success opens the success screen, which closes this one through
                        // destoryTime; every other status only shows a toast and leaves the order
                        // open.
                        setIntentSuccess();
                        Toast.makeText(Latte.getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // "8000"表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(Latte.getApplication(), "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(Latte.getApplication(), "取消支付",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Latte.getApplication(), "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Opens the address picker with request code 20 and source value 2; it needs mData, which is
     * set once the first response has been handled.
     */
    @OnClick(R.id.order_xq_address_layout)
    public void selectAddress(){
        Intent intent = new Intent(this, AddAdressActivity.class);
        intent.putExtra("order_id",mData.getOrder_id());
        intent.putExtra("order_laiyuan",2);
        startActivityForResult(intent,20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 21 from request 20 triggers a reload; other results keep the screen
        // unchanged.
        if(requestCode==20&&resultCode==21){
            if(stu==null){
                stu = StorageManager.loadStu(101);
            }
            // Marks the reload as an address refresh so daojishiAndPay keeps the current payment
            // choices; order_id is read from the launching intent again.
            typeRestltAddress = 1;
            Intent intent = getIntent();
            order_id = intent.getLongExtra("order_id", 0L);
            // No loading dialog is shown for this request, although the handler still dismisses
            // one.
            new HttpConnectionUtils(absHandler).get(Api.ORDER_LIST_XQ + "?order_id=" + order_id + "&student_code=" + stu.getStudent_code());
        }
    }
    /**
     * Opens the success screen with the order id and the original class_type extra, then cancels
     * the timer and finishes; mData must be loaded.
     */
    private void setIntentSuccess() {
        Intent intentit = new Intent(Latte.getApplication(), OrderXqSuccessActivity.class);
        intentit.putExtra("order_id",mData.getOrder_id());
        intentit.putExtra("class_type",ceshi);
        startActivity(intentit);
        destoryTime();
    }

   /**
    * Shows the amount still due after subtracting the first chosen coupon; zero or negative input
    * shows 0 with ".00" and does not look at the coupon.
    */
   private void valueNewSignPrice(float spValuse){
       float msp = spValuse;
       if(msp<=0){
           String mPay = "还需支付 ￥  0";
           orderPayTv.setText(mPay);
           orderPayTvFloat.setText(".00");
       }else {
           // The coupon is applied here, so callers pass the amount before the coupon, for example
           // 350 with a 30 coupon shows 320, and 20 with a 30 coupon shows 0.
           if (couponList != null && couponList.size() > 0) {
               float wxjPrice = Float.parseFloat(couponList.get(0).getPrice());//优惠券
               if (msp > 0 && wxjPrice > 0) {
                   LogUtil.i("aaaaaaaaa1" + msp);
                   if (msp >= wxjPrice) {
                       msp = msp - wxjPrice;
                       LogUtil.i("aaaaaaaaa2" + msp);
                   } else {
                       msp = 0;
                       LogUtil.i("aaaaaaaaa3" + msp);
                   }
               } else {
                   LogUtil.i("aaaaaaaaa4" + msp);
               }
           } else {
               LogUtil.i("aaaaaaaaa5" + msp);
           }
           String mPay = "还需支付 ￥  " + StatusData.setNumber(msp);
           orderPayTv.setText(mPay);
           orderPayTvFloat.setText(StatusData.setNumber1(msp));
       }
   }
    /**
     * Shows the actually paid price as the price minus the coupon value, or 0.00 when the coupon
     * is at least the price, for example 500 and 30 give 470.
     */
    private void valueYjPrice(float nowSignPrice,float valCou){
       if(nowSignPrice>valCou){
           float aaa = nowSignPrice-valCou;
           order_xq_class_shijiao_price.setText("￥"+StatusData.setNumber(aaa)+StatusData.setNumber1(aaa));
       }else{
           order_xq_class_shijiao_price.setText("￥0.00");
       }
    }


    /**
     * Tapping anywhere on the row toggles the "read" checkbox.
     */
    @OnClick(R.id.order_xq_checkbox_readed_layout)
    public void readedCheckBox(){
        mOrderReadBox.setChecked(!mOrderReadBox.isChecked());
    }


    @OnClick({R.id.order_xq_money_click,R.id.order_xq_money_click_b})
    public void accountClick(View view){

    }
    /**
     * Shows or hides the zhifubao and weixinpay rows together with the given View visibility
     * constant.
     */
    private void setALIAndWECHATWithVISIBLEGone(int ddd){
       mWxLayout.setVisibility(ddd);
       mZfbLayout.setVisibility(ddd);
    }
}
