/*
 * Shows the detail page of an unpaid order and lets the user combine the personal balance, the
 * company balance, an optional coupon and Alipay or WeChat, then hands that combination to
 * OrderPayTypeKt.setPay. onCreate requests the order from Api.ORDER_LIST_XQ. The AbsHandler parses
 * the reply into mData and, by class_type, fills one of two layouts through addLayoutContent or
 * addLayoutContentData, both of which end in daojishiAndPay. On the first load daojishiAndPay
 * preselects balances and a payment channel, sets payMoney and starts a countdown that opens the
 * overtime page at the order end time. The click handlers then toggle the shared flags
 * mAccountBool, mAccountBBool, mAccountALIBool, mAccountWachatBool and wxAndZfb and recompute
 * payMoney, and valueNewSignPrice subtracts the chosen coupon before showing the amount due.
 * Alipay results come back on a worker thread and are posted to mHandler, which opens the success
 * page on status 9000.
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

public class OrderXqHGActivity extends BaseActivity {
    /**
     * The jiu and new views are alternatives: the reply handler shows the first pair for
     * class_type 1 and the second pair for class_type 2, hiding the other pair.
     */
    @BindView(R.id.order_xq_jiu_mingxi)
    LinearLayoutCompat order_xq_jiu_mingxi;
    @BindView(R.id.order_xq_new_mingxi)
    LinearLayoutCompat order_xq_new_mingxi;
    @BindView(R.id.jiu_ban_feiyongmingxi)
    LinearLayoutCompat jiu_ban_feiyongmingxi;
    @BindView(R.id.new_ban_feiyongmingxi)
    LinearLayoutCompat new_ban_feiyongmingxi;
    /**
     * Must be checked for submitPayClick to go on; initView checks it at start.
     */
    @BindView(R.id.order_xq_checkbox)
    AppCompatCheckBox mOrderBox;
    /**
     * Second checkbox that submitPayClick requires; for category 1 orders daojishiAndPay checks it
     * itself and hides its row.
     */
    @BindView(R.id.order_xq_checkbox_readed)
    AppCompatCheckBox mOrderReadBox;
    @BindView(R.id.order_class_name)
    MyGridView mOneGrid;

    /**
     * Each amount is split across a pair of views, the plain one filled by StatusData.setNumber
     * and the _float one by StatusData.setNumber1.
     */
    @BindView(R.id.order_accout_money)
    TextView orderAccoutMoney;
    @BindView(R.id.order_accout_money_float)
    TextView orderAccoutMoneyFloat;
    @BindView(R.id.order_accout_money_b)
    TextView orderAccoutBMoney;
    @BindView(R.id.order_accout_money_float_b)
    TextView orderAccoutBMoneyFloat;
    /**
     * Tapping either layout runs accountClick; the _b layout and its image belong to
     * account_price_b, the plain ones to getAccount_price.
     */
    @BindView(R.id.order_xq_money_click)
    RelativeLayout mAccountLayout;
    @BindView(R.id.order_xq_money_click_b)
    RelativeLayout mAccountBLayout;
    @BindView(R.id.order_xq_money_img)
    ImageView mMoneyImg;
    @BindView(R.id.order_xq_money_img_b)
    ImageView mMoneyBImg;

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

    @BindView(R.id.order_pay_tv)
    TextView orderPayTv;
    @BindView(R.id.order_pay_tv_float)
    TextView orderPayTvFloat;

    /**
     * Both channel layouts are hidden for category 1 orders with ntutor_type 1 or 2, so only the
     * balance can pay there.
     */
    @BindView(R.id.order_xq_weixinpay_layout)
    RelativeLayout mWxLayout;
    @BindView(R.id.order_xq_zhifubao_layout)
    RelativeLayout mZfbLayout;
    @BindView(R.id.order_xq_weixinpay_img)
    ImageView mWxImg;
    @BindView(R.id.order_xq_zhifubao_img)
    ImageView mZfbImg;
    @BindView(R.id.order_xq_pay_btn)
    RelativeLayout mBtuGotoPay;
    /**
     * Only ever shows a fixed prompt from the timer's onTick; no remaining time is rendered.
     */
    @BindView(R.id.orser_xq_daojishi)
    TextView tvDjs;
    @BindView(R.id.order_xq_jiazhangxuzhi)
    TextView tvJzxz;
    @BindView(R.id.order_xq_address_layout) LinearLayoutCompat orderXqAddress;

    //解决一键改地址时候数据的更新
    private int typeRestltAddress =0;
    //订单详情所需数据
    private OrderXqData mData;
    /**
     * Read from the launching intent, with 0 when absent, and sent to the server on every reload.
     * typeRestltAddress just above stays 0 until submitPayClick or an address change sets it to 1;
     * after that, reloads skip the balance and timer setup in daojishiAndPay.
     */
    private long order_id;
    /**
     * Copy of the class_type launch extra, forwarded unchanged to the success and overtime pages.
     */
    private int ceshi;
    /**
     * Created only while typeRestltAddress is 0; destoryTime cancels it and clears the reference.
     */
    private CountDownTimer timer;
    private String daojishi;
    private int lesson_online_status;
    //账户余额标识
    private boolean mAccountBBool = false; //账户余额是否选中后取消选中
    /**
     * True while the personal balance is applied to the payment; initView starts it true and
     * daojishiAndPay resets it from the balances.
     */
    private boolean mAccountBool = false;
    //支付宝、微信标识
    private boolean mAccountALIBool = false;
    /**
     * Tracks whether the WeChat button is drawn as selected, so the next tap on it knows to
     * deselect; setZfbSelect clears it.
     */
    private boolean mAccountWachatBool = false;
    //是否选中账户余额，其他支付方式按钮改变，false为选中
    private boolean mOrderTypeBool = false;
    /**
     * Channel read by submitPayClick, using the values listed in accountClick; daojishiAndPay
     * preselects it and the Alipay and WeChat buttons toggle it.
     */
    private int wxAndZfb = -1;

    //订单优惠卷列表
    private List<DisCouponListEntity> couponList=new ArrayList<>();

    //通过接口存的储的学生信息
    private StudentData stu;
    //学生数据
    private TextView tvOne, tvTwo;
    /**
     * tvDisCount opens the coupon popup; tvPayFs is only the section title set in initViewTwo.
     */
    private TextView tvDisCount, tvPayFs;
    /**
     * Title views of the class_type 1 rows, set in initViewOne; the value views on the next line
     * are filled in initViewOne and addLayoutContent.
     */
    private TextView tvOneConOne, tvOneConTwo, tvOneConThrid;
    private TextView tvOneConOneCon, tvOneConTwoCon, tvOneConThridCon;
    //学生数据
    private TextView tvOneConOne2, tvOneConTwo2, tvOneConThrid2,tvOneConFour2,tvOneConFive2;
    /**
     * Value views for the class_type 2 rows, filled by addLayoutContentData.
     */
    private TextView tvOneConOneCon2, tvOneConTwoCon2, tvOneConThridCon2,tvOneConFourCon2,tvOneConFiveCon2;
    private TextView tvAddressTile;
    //收款明细
    @BindView(R.id.order_xq_class_yhq_layout) LinearLayoutCompat order_xq_class_yhq_layout;
    /**
     * Fee rows of the class_type 2 layout; the coupon rows stay hidden unless the order already
     * carries coupons or the user picks one.
     */
    @BindView(R.id.order_xq_class_dan_price) TextView order_xq_class_dan_price;
    @BindView(R.id.order_xq_class_shijiao_price) TextView order_xq_class_shijiao_price;
    @BindView(R.id.order_xq_class_yhq_price) TextView order_xq_class_yhq_price;
    @BindView(R.id.order_youhui_money_layout) LinearLayoutCompat order_youhui_money_layout;
    @BindView(R.id.order_xq_class_ci_num) TextView order_xq_class_ci_num;
    @BindView(R.id.order_xq_class_zong_price) TextView order_xq_class_zong_price;
    @BindView(R.id.order_youhui_money) TextView order_youhui_money;
    @BindView(R.id.order_xq_checkbox_readed_layout) LinearLayoutCompat order_xq_checkbox_readed_layout;
    //收货地址
    @BindView(2131297737) AppCompatTextView orderXqAddressName;
    @BindView(2131297735) AppCompatTextView orderXqAddressInfo;
    /**
     * Created on the main thread when the activity is constructed, so results posted from the
     * Alipay worker thread in intRun are handled on the UI thread, where toasts and startActivity
     * can run.
     */
    private Handler mHandler = new Handler() {
        //处理异步结果
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages are acted on; any other what value is ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in intRun.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        //支付成功跳转页面
                        setIntentSuccess();
                        // setIntentSuccess runs first, so this page is already finishing; the
                        // toast uses the application context rather than this activity.
                        Toast.makeText(Latte.getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(Latte.getApplication(), "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(Latte.getApplication(), "取消支付",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(Latte.getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Message code that intRun uses to route the Alipay result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * 接口返回的数据处理
     */
    private AbsHandler absHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so that the annotated views exist in the
        // inflated layout.
        setContentView(R.layout.activity_xq_order);
        ButterKnife.bind(this);
        // Each missing extra falls back to 0.
        order_id = getIntent().getLongExtra("order_id", 0);
        ceshi = getIntent().getIntExtra("class_type", 0);
        lesson_online_status = getIntent().getIntExtra("lesson_online_status", 0);
        //获取存储的学生信息
        stu = StorageManager.loadStu(101);
        if (stu != null) {
            absHandler = new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The loading dialog is dismissed for every message, whether or not the reply
                    // is usable.
                    dissDialog();
                    String res = (String) msg.obj;
                    // Only a message with what 2 and a body that Tools.isNull does not reject is
                    // parsed; anything else just closes the dialog.
                    if (msg.what == 2 && !Tools.isNull(res)) {
                        try {
                            JSONObject object = new JSONObject(res);
                            // A missing code field throws JSONException, which is caught below and
                            // passed to ExceptionUtil.
                            if (object.getInt("code") == 0)
                            {
                                Object json = new JSONTokener(object.getString("data")).nextValue();
                                // A data field that is not an object is skipped without any
                                // message; only an object is bound to OrderXqBean.
                                if (json instanceof JSONObject) {
                                    // The whole reply, not just data, is mapped with Gson, so
                                    // OrderXqBean wraps the data object and getData returns it.
                                    OrderXqBean bean = new Gson().fromJson(res, OrderXqBean.class);
                                    mData = bean.getData();
                                    // class_type 1 uses the grid layout without the address block,
                                    // class_type 2 the detail rows with it; any other value leaves
                                    // visibility untouched and fills nothing.
                                    if(mData.getClass_type()==1)
                                    {
                                        order_xq_jiu_mingxi.setVisibility(View.VISIBLE);
                                        jiu_ban_feiyongmingxi.setVisibility(View.VISIBLE);
                                        orderXqAddress.setVisibility(View.GONE);
                                        order_xq_new_mingxi.setVisibility(View.GONE);
                                        new_ban_feiyongmingxi.setVisibility(View.GONE);
                                        addLayoutContent(mData);
                                    }else if(mData.getClass_type()==2)
                                    {
                                        order_xq_jiu_mingxi.setVisibility(View.GONE);
                                        jiu_ban_feiyongmingxi.setVisibility(View.GONE);
                                        orderXqAddress.setVisibility(View.VISIBLE);
                                        order_xq_new_mingxi.setVisibility(View.VISIBLE);
                                        new_ban_feiyongmingxi.setVisibility(View.VISIBLE);
                                        addLayoutContentData(mData);
                                    }
                                }
                            } else {
                                // A non-zero code shows the server's message field as a toast.
                                Tools.showInfo(Latte.getApplication(), object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ExceptionUtil.handle(e);
                        }
                    }
                }
            };
            // Example: order_id 1234 and student code S1 request
            // ORDER_LIST_XQ?order_id=1234&student_code=S1; the reply arrives in absHandler.
            new HttpConnectionUtils(absHandler).get(Api.ORDER_LIST_XQ + "?order_id=" + order_id + "&student_code=" + stu.getStudent_code());
            // The loading dialog stays until absHandler calls dissDialog.
            showDialog(this);
        }
        initView();

    }
    /**
     * Fills fixed labels and registers the back and coupon listeners; none of this needs order
     * data, so it runs whether or not a student was loaded.
     */
    private void initView() {
        // 名称控件
        ((TextView) findViewById(R.id.title)).setText("订单详情");
        // 控件的点击事件
        findViewById(R.id.left_btn).setOnClickListener(v -> cancelDailog());
        initViewTwo();
        initViewOne();
        initViewSecond();
        //余额
        //判断账户余额是否选中
        mAccountBool = true;
        //设置选中
        mOrderBox.setChecked(true);
    }
    /**
     * Every included row uses the ids tv_one_con_title and tv_one_con_content, so each view is
     * looked up inside its own row container to get the right instance.
     */
    private void initViewSecond() {
        tvOneConOne2 = ((TextView) findViewById(R.id.order_one_content_zero_2).findViewById(R.id.tv_one_con_title));
        tvOneConTwo2 = ((TextView) findViewById(R.id.order_one_content_one_2).findViewById(R.id.tv_one_con_title));
        tvOneConThrid2 = ((TextView) findViewById(R.id.order_one_content_two_2).findViewById(R.id.tv_one_con_title));
        tvOneConFour2 = ((TextView) findViewById(R.id.order_one_content__thrid_2).findViewById(R.id.tv_one_con_title));
        tvOneConFive2 = ((TextView) findViewById(R.id.order_one_content_four_2).findViewById(R.id.tv_one_con_title));
        tvOneConOne2.setText("课程名称：");
        tvOneConTwo2.setText("授课方式：");
        tvOneConThrid2.setText("所属学期：");
        tvOneConFour2.setText("订单编号：");
        tvOneConFive2.setText("生成时间：");

        tvOneConOneCon2 = findViewById(R.id.order_one_content_zero_2).findViewById(R.id.tv_one_con_content);
        tvOneConTwoCon2 = findViewById(R.id.order_one_content_one_2).findViewById(R.id.tv_one_con_content);
        tvOneConThridCon2 = findViewById(R.id.order_one_content_two_2).findViewById(R.id.tv_one_con_content);
        tvOneConFourCon2= findViewById(R.id.order_one_content__thrid_2).findViewById(R.id.tv_one_con_content);
        tvOneConFiveCon2 = findViewById(R.id.order_one_content_four_2).findViewById(R.id.tv_one_con_content);
    }
    /**
     * Labels the section headers and wires the coupon link on the fee header.
     */
    private void initViewTwo() {
        tvOne = findViewById(R.id.order_biaoqian_one).findViewById(R.id.order_biaoqian_tv);
        tvOne.setText("课程明细");
        tvAddressTile=(TextView) findViewById(R.id.order_biaoqian_one_address).findViewById(R.id.order_biaoqian_tv);
        tvAddressTile.setText("收货地址");
        tvPayFs = (TextView) findViewById(R.id.order_biaoqian_thrid).findViewById(R.id.order_biaoqian_tv);
        tvPayFs.setText("支付方式");
        tvTwo = (TextView) findViewById(R.id.order_biaoqian_two).findViewById(R.id.order_biaoqian_tv);
        tvTwo.setText("费用明细");
        tvDisCount = (TextView) findViewById(R.id.order_biaoqian_two).findViewById(R.id.order_biaoqian_youhui);
        tvDisCount.setVisibility(View.VISIBLE);
        // The action depends on whether the order was created in the app and whether it already
        // has coupons. A new app order without coupons opens the picker in mode 1 with a selection
        // callback. Any order with coupons opens mode 2 with the existing list and total and no
        // callback. An order not created in the app and without coupons does nothing. Nothing
        // happens before mData has loaded.
        tvDisCount.setOnClickListener(v->{
            if(mData!=null)
            {
                if(mData.isIs_app_create()&&mData.getCoupon_detail_list().size() == 0)
                {
                    //未优惠，未选择优惠卷.
                    DisCountPopuWindow.showPopuWind(this,tvDisCount,String.valueOf(mData.getOrder_id()),stu.getStudent_code(),1,null,0).setOrderCouponSelectListener(disCouponListEntity -> {
                        if(mData!=null)
                        {
                            // A non-null entity is a chosen coupon; null means the choice was
                            // cleared.
                            if(disCouponListEntity!=null)
                            {
                                //选择的实际优惠卷.不能超出
                                float accountAndPrice = 0,surplusMoney = 0;
                                // accountAndPrice is the price left after the selected balances,
                                // before the coupon. Example: now_sign_price 300 with only the
                                // personal balance of 100 selected falls to the last branch and
                                // gives 300 - 100 = 200.
                                if(mAccountBBool&&mAccountBool)
                                {
                                    accountAndPrice = mData.getNow_sign_price() - mData.getAccount_price() - mData.account_price_b;
                                }else if(mAccountBBool)
                                {
                                    //仅公司余额
                                    accountAndPrice = mData.getNow_sign_price() - mData.account_price_b;
                                }else if(!mAccountBool)
                                {
                                    //无勾选
                                    accountAndPrice = mData.getNow_sign_price();
                                }else {
                                    accountAndPrice = mData.getNow_sign_price() - mData.getAccount_price();
                                }
                                // When the remainder covers the coupon, the pre-coupon remainder
                                // is passed on and valueNewSignPrice subtracts the coupon: 200
                                // with a 50 coupon shows 150. Otherwise 0 is passed, so nothing is
                                // due.
                                if(accountAndPrice>=Float.parseFloat(disCouponListEntity.getPrice())){
                                    //抵扣价格全部抵扣，支付宝变化
                                    order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                                    order_xq_class_yhq_price.setText("￥"+disCouponListEntity.getPrice());
                                    // Clearing first keeps at most one coupon in the list, the one
                                    // that valueNewSignPrice and accountClick read at index 0.
                                    couponList.clear();
                                    couponList.add(disCouponListEntity);
                                    //剩余需支付价格.
                                    surplusMoney = accountAndPrice;
                                }else {
                                    order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                                    order_xq_class_yhq_price.setText("￥"+disCouponListEntity.getPrice());
                                    couponList.clear();
                                    couponList.add(disCouponListEntity);
                                    surplusMoney = 0;
                                }
                                valueNewSignPrice(surplusMoney);
                                // The paid-now row shows the price minus the coupon, clamped at
                                // zero by valueYjPrice.
                                valueYjPrice(mData.getNow_sign_price(),Float.parseFloat(disCouponListEntity.getPrice()));
                            }else {
                                // With the coupon removed, the due amount is recomputed from the
                                // selected balances alone and clamped at zero. Example: price 300
                                // with both balances selected, 100 personal and 250 company, gives
                                // 350 > 300, so 0 is due.
                                couponList.clear();
                                order_xq_class_yhq_layout.setVisibility(View.GONE);
                                float disPrice = 0;
                                if(mAccountBool&&mAccountBBool){
                                    if(mData.getAccount_price()+mData.account_price_b>0){
                                        if(mData.getNow_sign_price()>=(mData.getAccount_price()+mData.account_price_b)){
                                            disPrice = mData.getNow_sign_price()-(mData.getAccount_price()+mData.account_price_b);
                                        }else{
                                            disPrice = 0;
                                        }
                                    }else{
                                        disPrice = mData.getNow_sign_price();
                                    }
                                }else if(mAccountBool){
                                    if(mData.getAccount_price()>0){
                                        if(mData.getNow_sign_price()>=(mData.getAccount_price())){
                                            disPrice = mData.getNow_sign_price()-mData.getAccount_price();
                                        }else{
                                            disPrice = 0;
                                        }
                                    }else{
                                        disPrice = mData.getNow_sign_price();
                                    }
                                }else if(mAccountBBool){
                                    if(mData.account_price_b>0){
                                        if(mData.getNow_sign_price()>=(mData.account_price_b)){
                                            disPrice = mData.getNow_sign_price()-mData.account_price_b;
                                        }else{
                                            disPrice = 0;
                                        }
                                    }else{
                                        disPrice = mData.getNow_sign_price();
                                    }
                                }else{
                                    disPrice = mData.getNow_sign_price();
                                }
                                valueNewSignPrice(disPrice);
                                // Coupon 0 restores the full price in the paid-now row.
                                valueYjPrice(mData.getNow_sign_price(),0);
                            }
                        }
                    });
                }else if(mData.isIs_app_create()&&mData.getCoupon_detail_list()!=null&&mData.getCoupon_detail_list().size()>0)
                {
                    //展示抵扣价格,选择抵扣卷
                    DisCountPopuWindow.showPopuWind(this,tvDisCount,String.valueOf(mData.getOrder_id()),stu.getStudent_code(),2,mData.getCoupon_detail_list(),mData.getTotal_coupon_price());
                }else if(!mData.isIs_app_create()&&mData.getCoupon_detail_list()!=null&&mData.getCoupon_detail_list().size()>0)
                {
                    DisCountPopuWindow.showPopuWind(this,tvDisCount,String.valueOf(mData.getOrder_id()),stu.getStudent_code(),2,mData.getCoupon_detail_list(),mData.getTotal_coupon_price());
                }else if(!mData.isIs_app_create()&&mData.getCoupon_detail_list()!=null&&mData.getCoupon_detail_list().size()==0)
                {
                    //未优惠.无法优惠
                }
            }
        });
    }
    /**
     * 新版本赋值
     * @param data
     */
    private void addLayoutContentData(OrderXqData data) {
        // Fills the class_type 2 rows. A ParseException from the date formatting skips
        // daojishiAndPay at the end, so no payment options or timer are set up in that case.
        try {
            StringBuilder sb=new StringBuilder();
            if (data.getCourse_list() != null && data.getCourse_list().size() > 0) {
                for(int i=0;i<data.getCourse_list().size();i++)
                {
                    sb.append(data.getCourse_list().get(i).getCourse_name());
                }
            }
            // The name shown comes from course_detail, not from course_list.
            tvOneConOneCon2.setText(data.getCourse_detail().getCourse_name());
            // Online status 1 shows the address block and the first mode label; any other value
            // hides the block and shows the second label.
            if(data.getOrder_online_status()==1)
            {
                orderXqAddress.setVisibility(View.VISIBLE);
                tvOneConTwoCon2.setText("在线");
                if(Tools.isNull(data.getConsignee_name())&&Tools.isNull(data.getConsignee_phone()))
                {
                    orderXqAddressName.setText("收货地址");
                }else {
                    // A name longer than 10 characters is cut to its first 10. For example, a
                    // 12-character name keeps 10 characters, followed by four spaces and the
                    // phone.
                    if(data.getConsignee_name()!=null&&data.getConsignee_name().length()>10)
                    {
                        orderXqAddressName.setText(data.getConsignee_name().substring(0,10)+"    "+data.getConsignee_phone());
                    }else {
                        orderXqAddressName.setText(data.getConsignee_name()+"    "+data.getConsignee_phone());
                    }
                }
                // Without an address, a prompt to choose one is shown instead.
                if(!Tools.isNull(data.getConsignee_address()))
                {
                    orderXqAddressInfo.setText(data.getConsignee_address());
                }else {
                    orderXqAddressInfo.setText("选择收获地址，用于接收讲义");
                }
            }else {
                orderXqAddress.setVisibility(View.GONE);
                tvOneConTwoCon2.setText("面授");
            }
            tvOneConThridCon2.setText(data.getCourse_detail().getSeason());
            // Unit price, class count and total are shown from the server values without
            // recomputation.
            order_xq_class_dan_price.setText("￥" + StatusData.setNumber3(data.getUnit_price_of_class_times())+"/课次");
            order_xq_class_ci_num.setText(data.getClass_times() + "课次");
            order_xq_class_zong_price.setText("￥" + StatusData.setNumber3(data.getSign_price()));
            tvOneConFourCon2.setText(String.valueOf(data.getOrder_id()));
            // order_generate_time is in seconds and is scaled to milliseconds for formatting.
            tvOneConFiveCon2.setText(DateTime.longToString(data.getOrder_generate_time() * 1000L, "yyyy-MM-dd HH:mm"));
            daojishiAndPay(data);
        }catch (ParseException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * 数据处理赋值
     */
    private void addLayoutContent(OrderXqData data) {
        // Null data is ignored; otherwise this fills the class_type 1 views and hands over to
        // daojishiAndPay, unless the date formatting throws first.
        if (data != null) {
            try {
                // The value views are looked up on each call inside their row containers, like the
                // titles in initViewOne.
                tvOneConOneCon = (TextView) findViewById(R.id.order_one_content_one).findViewById(R.id.tv_one_con_content);
                tvOneConTwoCon = (TextView) findViewById(R.id.order_one_content_two).findViewById(R.id.tv_one_con_content);
                tvOneConOneCon.setText(String.valueOf(data.getOrder_id()));
                tvOneConTwoCon.setText(DateTime.longToString(data.getOrder_generate_time() * 1000L, "yyyy-MM-dd HH:mm"));
                //SignedCourseList课程列表数据
                OrderXqOneAdapter orderXqOneAdapter = new OrderXqOneAdapter(this, data.getCourse_list(), R.layout.item_orderxq_one_gird);
                mOneGrid.setAdapter(orderXqOneAdapter);
                // A transparent ColorDrawable removes the grid's press highlight.
                mOneGrid.setSelector(new ColorDrawable(0));
                //SignPrice 应缴价格
                orderQianyueMoney.setText(StatusData.setNumber(data.getSign_price()));
                orderQianyueMoneyFloat.setText(StatusData.setNumber1(data.getSign_price()));
                //SignedPrice 已缴价格
                orderYiJiaoMoney.setText(StatusData.setNumber(data.getSigned_price()));
                orderYiJiaoMoneyFloat.setText(StatusData.setNumber1(data.getSigned_price()));
                //NowSignPrice 现缴价格
                orderYingJiaoMoney.setText(StatusData.setNumber(data.getNow_sign_price()));
                orderYingJiaoMoneyFloat.setText(StatusData.setNumber1(data.getNow_sign_price()));
                daojishiAndPay(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Shared tail of both layouts. It shows the coupon totals and the paid-now price on every
     * load. Only while typeRestltAddress is 0 does it choose which balances and channel are
     * preselected, compute payMoney and start the countdown, so later reloads keep the user's
     * current selections and the running timer.
     */
    private void daojishiAndPay(OrderXqData data)
    {
        if(data!=null)
        {
            //AccountPrice 账户余额
            //airplayList优惠明细
            if(data.getCoupon_detail_list()!=null&&data.getCoupon_detail_list().size()>0)
            {
                order_xq_class_yhq_layout.setVisibility(View.VISIBLE);
                order_youhui_money_layout.setVisibility(View.VISIBLE);
                order_xq_class_yhq_price.setText("￥"+data.getTotal_coupon_price());
                order_youhui_money.setText("￥"+data.getTotal_coupon_price());
            }else {
                // When the server lists no coupons, the rows are hidden only if the user has not
                // picked one locally, so a local pick survives a reload.
                if(couponList.size()==0)
                {
                    order_xq_class_yhq_layout.setVisibility(View.GONE);
                    order_youhui_money_layout.setVisibility(View.GONE);
                }
            }
            // Shows the raw server price; valueYjPrice overwrites it with a formatted,
            // coupon-adjusted value when a coupon is picked or cleared.
            order_xq_class_shijiao_price.setText("￥"+data.getNow_sign_price());
            if(typeRestltAddress==0)
            {
                // Category 1 needs no read confirmation: the row is hidden and the box
                // pre-checked, so submitPayClick passes its second check.
                if(data.category==1)
                {
                    order_xq_checkbox_readed_layout.setVisibility(View.GONE);
                    mOrderReadBox.setChecked(true);
                    //支付通道
                    if(data.ntutor_type==1||data.ntutor_type==2){
                        mOrderTypeBool = false;
                        mZfbLayout.setVisibility(View.GONE);
                        mWxLayout.setVisibility(View.GONE);
                    }else {
                        mOrderTypeBool = true;
                        mZfbLayout.setVisibility(View.VISIBLE);
                        mWxLayout.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Other categories show every option and require the read confirmation.
                    mOrderTypeBool = true;
                    mAccountBLayout.setVisibility(View.VISIBLE);
                    mZfbLayout.setVisibility(View.VISIBLE);
                    mWxLayout.setVisibility(View.VISIBLE);
                    order_xq_checkbox_readed_layout.setVisibility(View.VISIBLE);
                }
                try {
                    orderAccoutMoney.setText(StatusData.setNumber(data.getAccount_price()));
                    orderAccoutMoneyFloat.setText(StatusData.setNumber1(data.getAccount_price()));
                    orderAccoutBMoney.setText(StatusData.setNumber(data.account_price_b));
                    orderAccoutBMoneyFloat.setText(StatusData.setNumber1(data.account_price_b));
                    long sysTime = System.currentTimeMillis();
                    // order_end_time is in seconds. If the end time has already passed, diffData
                    // is zero or negative and CountDownTimer.start calls onFinish at once, opening
                    // the overtime page.
                    long daoTime = data.getOrder_end_time() * 1000L;
                    long diffData = daoTime - sysTime;
                    // Ticks every second; each tick only rewrites the same prompt.
                    timer = new CountDownTimer(diffData, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvDjs.setText("请您尽快支付订单");
                        }

                        // destoryTime finishes this page after the overtime page is started, so
                        // the user cannot return here to pay.
                        @Override
                        public void onFinish() {
                            //订单超时，跳转超时页面
                            Intent intent = new Intent(OrderXqHGActivity.this, OrderXqOvreTimeActivity.class);
                            intent.putExtra("order_id", data.getOrder_id());
                            intent.putExtra("class_type", ceshi);
                            startActivity(intent);
                            destoryTime();
                        }

                    }.start();

                    // Balance-only setup: the personal balance is applied, the company balance
                    // hidden and no channel chosen. Example with price 300: a balance of 100 gives
                    // payMoney 200 and a balance of 400 gives 0. With no balance the full 300 is
                    // due and the balance button cannot be tapped.
                    if (!mOrderTypeBool) {//判断是否选中余额
                        mAccountBool = true;
                        mAccountBBool = false;
                        mAccountBLayout.setVisibility(View.GONE);
                        wxAndZfb = -1;
                        //判断余额是否大于0
                        if (data.getAccount_price() > 0) {
                            //判断余额是否大于等于缴费金额
                            if (data.getAccount_price() >= data.getNow_sign_price()) {
                                payMoney = 0;
                            } else {
                                payMoney = data.getNow_sign_price() - data.getAccount_price();
                            }
                            mAccountLayout.setVisibility(View.VISIBLE);
                            mAccountLayout.setClickable(true);
                            mAccountLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                            mMoneyImg.setVisibility(View.VISIBLE);
                        } else {
                            payMoney = data.getNow_sign_price();
                            mAccountLayout.setVisibility(View.VISIBLE);
                            mAccountLayout.setClickable(false);
                            mAccountLayout.setBackgroundResource(R.drawable.order_account_yuanjiao_four);
                            mMoneyImg.setVisibility(View.GONE);
                        }
                        //设置实际缴费的金额提示
                        valueNewSignPrice(payMoney);
                    } else {
                        //判断是否有余额
                        if (data.getAccount_price() > 0) {
                            //有余额,余额选中
                            mAccountBool = true;
                            // In this setup a positive personal balance is applied first.
                            mAccountLayout.setVisibility(View.VISIBLE);
                            mAccountLayout.setClickable(true);
                            mAccountLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                            mMoneyImg.setVisibility(View.VISIBLE);
                            //判断真实余额是否大于缴费金额
                            if (data.getAccount_price() >= data.getNow_sign_price()) {
                                wxAndZfb = -1;
                                payMoney = 0;
                                if(data.account_price_b == 0)          //判断公司余额是否有 如果为0的话就隐藏，不为0就显示
                                {
                                    mAccountBBool = false;
                                    mAccountBLayout.setVisibility(View.GONE);
                                }
                                // In daojishiAndPay, category 1 orders never apply the company
                                // balance, even when it is positive.
                                if(mData.category==1){
                                    mAccountBBool = false;
                                    mAccountBLayout.setVisibility(View.GONE);
                                }

                                setPaySelectLayout1(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                valueNewSignPrice(0);
                                // Otherwise the company row stays visible but is drawn unselected,
                                // matching mAccountBBool false.
                                setPaySelectLayoutOne(mAccountBLayout, mMoneyBImg);   //让对公的按钮显示没选中的按钮
                            } else {
                                // When the balance falls short, category 1 preselects Alipay for
                                // the rest; for example, price 300 and balance 100 leave 200.
                                if(mData.category==1){
                                    wxAndZfb = 101;
                                    // Marks Alipay as drawn selected, so a first tap on it in
                                    // setZfbSelect deselects it.
                                    mAccountALIBool=true;
                                    mAccountBBool = false;
                                    setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                    mAccountBLayout.setVisibility(View.GONE);
                                    payMoney = data.getNow_sign_price() - data.getAccount_price();
                                    valueNewSignPrice(payMoney);

                                }else {
                                    // accountPrice is what the personal balance leaves unpaid, and
                                    // a positive company balance is applied to it next. Example:
                                    // price 500 and balance 200 give 300. A company balance of 100
                                    // then leaves 200 for the preselected Alipay, while 300 or
                                    // more leaves 0 and no channel.
                                    accountPrice = data.getNow_sign_price()-data.getAccount_price();
                                    if(data.account_price_b>0)
                                    {
                                        mAccountBBool = true;
                                        mAccountBLayout.setVisibility(View.VISIBLE);
                                        mAccountBLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                                        mMoneyBImg.setVisibility(View.VISIBLE);
                                        if(accountPrice<=data.account_price_b)
                                        {
                                            wxAndZfb = -1;
                                            payMoney = 0;
                                            setPaySelectLayout1(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                            valueNewSignPrice(0);
                                        }else {
                                            wxAndZfb = 101;
                                            mAccountALIBool=true;
                                            setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                            payMoney = accountPrice-data.account_price_b;
                                            valueNewSignPrice(payMoney);
                                        }
                                    }else {
                                        wxAndZfb = 101;
                                        mAccountALIBool=true;
                                        mAccountBBool = false;
                                        setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                        mAccountBLayout.setVisibility(View.GONE);
                                        payMoney = data.getNow_sign_price() - data.getAccount_price();
                                        valueNewSignPrice(payMoney);
                                    }
                                }

                            }
                        } else {
                            //没有真实余额,判断是否有公司余额
                            if (data.account_price_b > 0) {
                                // With no personal balance but a company balance, category 1
                                // ignores the company balance and preselects Alipay for the full
                                // price; other categories apply the company balance first.
                                if(mData.category==1){
                                    mAccountLayout.setVisibility(View.GONE);
                                    mAccountBLayout.setVisibility(View.GONE);
                                    mAccountBool = false;
                                    mAccountBBool = false;
                                    mAccountALIBool = true;
                                    wxAndZfb = 101;
                                    mZfbLayout.setClickable(true);
                                    mWxLayout.setClickable(true);
                                    payMoney=data.getNow_sign_price();
                                    setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                    valueNewSignPrice(data.getNow_sign_price());
                                }else {
                                    mAccountBool = false;
                                    mAccountBBool = true;
                                    mAccountLayout.setVisibility(View.GONE);
                                    mAccountBLayout.setVisibility(View.VISIBLE);
                                    mAccountBLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
                                    mMoneyBImg.setVisibility(View.VISIBLE);
                                    //判断对公余额是否大于缴费金额
                                    if (data.account_price_b >= data.getNow_sign_price()) {
                                        wxAndZfb = -1;
                                        payMoney = 0;
                                        setPaySelectLayout1(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                        valueNewSignPrice(0);
                                    } else {
                                        //余额不足，支付宝变化
                                        wxAndZfb = 101;
                                        mAccountALIBool=true;
                                        setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                        payMoney = data.getNow_sign_price() - data.account_price_b;
                                        valueNewSignPrice(payMoney);
                                    }
                                }

                            } else {
                                //没有余额
                                mAccountLayout.setVisibility(View.GONE);
                                // With no balance of either kind, both rows are hidden and Alipay
                                // is preselected for the full price.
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
                                payMoney = data.getNow_sign_price();
                                setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                                valueNewSignPrice(data.getNow_sign_price());
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception during setup is only printed, so the page stays in whatever
                    // partial state it had reached.
                    e.printStackTrace();
                }
            }else {
                //订单已提交后的数据展示界面
            }
        }
    }
    /**
     * Titles for the three rows of the class_type 1 layout. The payment-type value is fixed here,
     * while order id and time are filled later by addLayoutContent.
     */
    private void initViewOne() {
        tvOneConOne = (TextView) findViewById(R.id.order_one_content_one).findViewById(R.id.tv_one_con_title);
        tvOneConTwo = (TextView) findViewById(R.id.order_one_content_two).findViewById(R.id.tv_one_con_title);
        tvOneConThrid = (TextView) findViewById(R.id.order_one_content_thrid).findViewById(R.id.tv_one_con_title);
        tvOneConOne.setText("订单编号：");
        tvOneConTwo.setText("生成时间：");
        tvOneConThrid.setText("缴费类型：");

        tvOneConThridCon = (TextView) findViewById(R.id.order_one_content_thrid).findViewById(R.id.tv_one_con_content);
        tvOneConThridCon.setText("签约缴费");
    }
    /**
     * Remainder after the personal balance, written and read only inside daojishiAndPay.
     */
    private float accountPrice;
    /**
     * 账户余额按钮
     * @param v
     */
    @OnClick({R.id.order_xq_money_click, R.id.order_xq_money_click_b})
    public void accountClick(View v) {
        // The coupon amount is used below only to decide whether the balances cover the price; the
        // amount itself is subtracted later in valueNewSignPrice.
        float youhuijuan = 0;
        if(couponList.size()>0)
        {
            //优惠卷价格
            youhuijuan = Float.parseFloat(couponList.get(0).getPrice());
            /**当选择优惠卷时，支付宝与微信的按钮不做实际选择。价格为现缴价格-卷金额，不能为负数*/
        }
        // Taps before the order has loaded do nothing.
        if (mData == null) {
            return;
        }
        //-1没有选择，101选择支付宝，102选择微信支付
        switch (v.getId()) {
            case R.id.order_xq_money_click:
                // mAccountBool true means the personal balance is applied, so this tap removes it.
                // The flag is flipped only at the end, after payMoney has been computed from its
                // old value.
                if (mAccountBool) {
                    setPaySelectLayoutOne(mAccountLayout, mMoneyImg);
                    if(mAccountBBool){
                        // Example with price 300 and a 50 coupon: removing the personal balance
                        // while a company balance of 250 stays applied gives 250 >= 250, so 0 is
                        // due. With a company balance of 100, payMoney becomes 200 and
                        // valueNewSignPrice shows 150.
                        if(mData.account_price_b >= (mData.getNow_sign_price()-youhuijuan)){
                            payMoney = 0;
                        }else{
                            payMoney = mData.getNow_sign_price() - mData.account_price_b;
                        }
                    }else{
                        payMoney = mData.getNow_sign_price();
                    }
                } else {
                    if(mAccountBBool){
                        // Adding the personal balance to an applied company balance compares their
                        // sum; for example, 100 + 100 = 200 against 300 - 50 = 250 leaves payMoney
                        // 100, shown as 50 after the coupon.
                        float totalYe = mData.account_price_b + mData.getAccount_price();
                        if(totalYe >= (mData.getNow_sign_price()-youhuijuan)){
                            payMoney = 0;
                        }else{
                            payMoney = mData.getNow_sign_price() - totalYe;
                        }
                    }else{
                        if (mData.getAccount_price() >= (mData.getNow_sign_price()-youhuijuan)) {
                            payMoney = 0;
                        } else {
                            payMoney = mData.getNow_sign_price() - mData.getAccount_price();
                        }
                    }
                    setPaySelectLayoutSelect(mAccountLayout, mMoneyImg);
                }
                if (payMoney == 0) {
                    if(wxAndZfb == -1){
                        wxAndZfb = -1;
                    }
                }
                // payMoney holds the amount before the coupon; the figure shown is after it.
                valueNewSignPrice(payMoney);
                mAccountBool = !mAccountBool;
                break;
            // Mirror of the personal-balance case, with the roles of the two balances swapped.
            case R.id.order_xq_money_click_b:
                if (mAccountBBool) {
                    setPaySelectLayoutOne(mAccountBLayout, mMoneyBImg);
                    if(mAccountBool){
                        if (mData.getAccount_price() >= (mData.getNow_sign_price()-youhuijuan)) {
                            payMoney = 0;
                        } else {
                            payMoney = mData.getNow_sign_price() - mData.getAccount_price();
                        }
                    }else{
                        payMoney = mData.getNow_sign_price();
                    }
                } else {
                    if(mAccountBool){
                        float totalYe = mData.account_price_b + mData.getAccount_price();
                        if(totalYe >= (mData.getNow_sign_price()-youhuijuan)){
                            payMoney = 0;
                        }else{
                            payMoney = mData.getNow_sign_price() - totalYe;
                        }
                    }else{
                        if (mData.account_price_b >= (mData.getNow_sign_price()-youhuijuan)) {
                            payMoney = 0;
                        } else {
                            payMoney = mData.getNow_sign_price() - mData.account_price_b;
                        }
                    }
                    setPaySelectLayoutSelect(mAccountBLayout, mMoneyBImg);
                }
                if (payMoney == 0) {
                    if(wxAndZfb == -1){
                        wxAndZfb = -1;
                    }
                }
                valueNewSignPrice(payMoney);
                mAccountBBool = !mAccountBBool;
                break;
            default:
                break;
        }
    }

    /**
     * 支付宝支付按钮
     */
    @OnClick(R.id.order_xq_zhifubao_layout)
    public void setZfbSelect() {
        // Does nothing until the order has loaded, and changes only the selected channel, not
        // payMoney.
        if(mData!=null){
            //  优惠卷钱
            if(couponList!=null&&couponList.size()>0)
            {
                Float.parseFloat(couponList.get(0).getPrice());
            }
            //公司账户和私人账户都选中
            if (mAccountBool&&mAccountBBool) {
                mData.getAccount_price();
                float yuEzeh = mData.account_price_b;
            //私人账户选中，公司账户没选中
            } else if(mAccountBool){
                mData.getAccount_price();
            //私人账户没选中，公司账户选中
            }else if(mAccountBBool){
                float yuEzeh = mData.account_price_b;
            }
            mData.getNow_sign_price();

            LogUtil.i(mAccountALIBool+"   aaaaaaaaaaaa");
            // mAccountALIBool true means Alipay is currently drawn selected, so this tap deselects
            // it and clears the channel. Otherwise Alipay is selected, WeChat is drawn unselected
            // and its flag is cleared.
            if(mAccountALIBool){
                wxAndZfb = -1;
                setPaySelectLayoutOne(mZfbLayout,mZfbImg);
            }else{
                wxAndZfb = 101;
                setPaySelectLayout(mZfbLayout, mWxLayout, mZfbImg, mWxImg);
                mAccountWachatBool = false;
            }
            mAccountALIBool = !mAccountALIBool;
        }
    }

    /**
     * 微信支付按钮
     */
    @OnClick(R.id.order_xq_weixinpay_layout)
    public void setWxSelect() {
        // Same toggle as setZfbSelect, for WeChat; the layouts are passed to setPaySelectLayout in
        // swapped order so that WeChat is the one highlighted.
        if(mData!=null){
            //  优惠卷钱
            if(couponList!=null&&couponList.size()>0)
            {
                Float.parseFloat(couponList.get(0).getPrice());
            }
            //公司账户和私人账户都选中
            if (mAccountBool&&mAccountBBool) {
                float zhanghuyue = mData.getAccount_price();
                float yuEzeh = mData.account_price_b;
            //私人账户选中，公司账户没选中
            } else if(mAccountBool){
                float zhanghuyue = mData.getAccount_price();
            //私人账户没选中，公司账户选中
            }else if(mAccountBBool){
                float yuEzeh = mData.account_price_b;
            }
            mData.getNow_sign_price();
            if(mAccountWachatBool){
                wxAndZfb = -1;
                setPaySelectLayoutOne(mWxLayout, mWxImg);
            }else{

                wxAndZfb = 102;
                setPaySelectLayout(mWxLayout, mZfbLayout, mWxImg, mZfbImg);
                mAccountALIBool = false;
            }
            mAccountWachatBool = !mAccountWachatBool;
        }
    }

    /**
     * 提交支付按钮
     */
    @OnClick(R.id.order_xq_pay_btn)
    public void submitPayClick() {
        // Both checkboxes must be ticked; the order of the checks decides which hint appears
        // first.
        if(mOrderBox.isChecked()){
            if(mOrderReadBox.isChecked()){
                // Set before paying so that any later reload, such as the one in cancelPay, keeps
                // the user's selections and does not start a second timer.
                typeRestltAddress = 1;
                // The callbacks are registered before setPay so that its results reach this
                // activity.
                OrderPayTypeKt.setMOrderPayTypeInterface(new OrderPayTypeInterface() {
                    @Override
                    public void successAccount() {
                        setIntentSuccess();
                    }

                    @Override
                    public void successWxChat() {
                        DestroyActivityUtil.addDestoryActivityToMap(OrderXqHGActivity.this, "OrderXqActivity");
                        // Stores the order id and class type joined by a comma, e.g. 1234,2, under
                        // ARG_ORDER_ID.
                        SharedPreferenceTokenManager.getInstance().putString("ARG_ORDER_ID", order_id + ","+mData.getClass_type());
                    }

                    @Override
                    public void successAli(@org.jetbrains.annotations.Nullable String orderInfo) {
                        // The Alipay order string is paid through intRun on a worker thread.
                        intRun(orderInfo);
                    }

                    @Override
                    public void cancelPay() {
                        // Cancelling drops the local coupon and reloads the order with a loading
                        // dialog.
                        couponList.clear();
                        new HttpConnectionUtils(absHandler).get(Api.ORDER_LIST_XQ + "?order_id=" + order_id + "&student_code=" + stu.getStudent_code());
                        showDialog(OrderXqHGActivity.this);
                    }
                });
                // The mode passed to setPay is picked from the channel and the two balance flags,
                // giving eleven codes: 13, 5, 12 and 4 for Alipay, 11, 3, 10 and 2 for WeChat, and
                // 9, 1 and 8 when no channel is chosen.
                if(wxAndZfb==101){
                    //支付宝支付, 判断逻辑
                    if (mAccountBool&&mAccountBBool) {
                        //todo 13 公司余额和账户余额都需要陪同支付宝支付
                        OrderPayTypeKt.setPay(13,mData,OrderXqHGActivity.this,stu,couponList);
                    } else if (mAccountBool) {
                        OrderPayTypeKt.setPay(5,mData,OrderXqHGActivity.this,stu,couponList);
                    } else if(mAccountBBool){

                        OrderPayTypeKt.setPay(12,mData,OrderXqHGActivity.this,stu,couponList);
                    }  else {
                        OrderPayTypeKt.setPay(4,mData,OrderXqHGActivity.this,stu,couponList);
                    }
                }else if(wxAndZfb==102){
                    //微信支付
                    if (mAccountBool&&mAccountBBool) {
                        OrderPayTypeKt.setPay(11,mData,OrderXqHGActivity.this,stu,couponList);
                    } else if (mAccountBool) {
                        //todo 3只有账户余额需要陪同微信支付
                        OrderPayTypeKt.setPay(3,mData,OrderXqHGActivity.this,stu,couponList);
                    } else if(mAccountBBool){
                        //todo  10余额不足需要陪同微信。只有对公余额
                        OrderPayTypeKt.setPay(10,mData,OrderXqHGActivity.this,stu,couponList);
                    } else {
                        //todo  2纯支付微信
                        OrderPayTypeKt.setPay(2,mData,OrderXqHGActivity.this,stu,couponList);
                    }
                }else if(wxAndZfb==-1){
                    if (mAccountBool&&mAccountBBool) {
                        //9公司余额和账户余额都充足,提交
                        OrderPayTypeKt.setPay(9,mData,OrderXqHGActivity.this,stu,couponList);
                    } else if (mAccountBool) {
                        //todo  1只有账户余额充足，不用支付宝支付，直接提交
                        OrderPayTypeKt.setPay(1,mData,OrderXqHGActivity.this,stu,couponList);
                    } else if(mAccountBBool){
                        //todo  纯对公余额使用
                        OrderPayTypeKt.setPay(8,mData,OrderXqHGActivity.this,stu,couponList);
                    } else {
                        // With no channel and no balance, nothing is submitted.
                        Tools.showInfo(Latte.getApplication(), "请选择支付方式");
                    }
                }
            }else {
                Tools.showInfo(Latte.getApplication(), R.string.my_know);
            }
        }else {
            Tools.showInfo(Latte.getApplication(), "请您先勾选家长须知");
        }
    }

    /**
     * 支付方式选择按钮
     *
     * @param zfbLayout
     * @param zfbImg
     */
    private void setPaySelectLayout(RelativeLayout zfbLayout, RelativeLayout wxLayout, ImageView zfbImg, ImageView wxImg) {
        //设置选中图片
        zfbLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
        // The first layout and image passed in are drawn selected and the second pair unselected,
        // whatever the parameter names say; setWxSelect relies on this by passing WeChat first.
        wxLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        zfbImg.setVisibility(View.VISIBLE);
        wxImg.setVisibility(View.GONE);

    }

    /**
     * Draws both channel buttons unselected; used when the balances cover the whole price.
     */
    private void setPaySelectLayout1(RelativeLayout zfbLayout, RelativeLayout wxLayout, ImageView zfbImg, ImageView wxImg) {
        //设置未选中图片
        zfbLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        wxLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        zfbImg.setVisibility(View.GONE);
        wxImg.setVisibility(View.GONE);

    }

    /**
     * Draws a single button unselected; used for the balance and channel buttons alike.
     */
    private void setPaySelectLayoutOne(RelativeLayout zfbLayout, ImageView zfbImg) {
        zfbLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn);
        zfbImg.setVisibility(View.GONE);

    }

    /**
     * Counterpart of setPaySelectLayoutOne that draws one button selected.
     */
    private void setPaySelectLayoutSelect(RelativeLayout zfbLayout, ImageView zfbImg) {
        zfbLayout.setBackgroundResource(R.mipmap.order_selectxq_pay_btn_ed);
        zfbImg.setVisibility(View.VISIBLE);

    }

    /**
     * 返回键的点击事件
     *
     * @param event
     * @param keyCode
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is reported as handled; only the back key opens the leave dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelDailog();
        }
        return true;
    }

    /**
     * Stops the countdown before finishing, so onFinish cannot start the overtime page after this
     * page has left.
     */
    private void destoryTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        finish();
    }

    /**
     * The cancel button leaves the page and stops the timer; the confirm button only closes the
     * dialog, so the user stays to pay.
     */
    private void cancelDailog() {
        Dialog dialog = Tools.showDialog(this);
        View view = Tools.showYzmDialog1(this, R.layout.order_xq_pay_dialog, dialog);
        //提示内容
        TextView textView = view.findViewById(R.id.order_xq_pay_content);
        textView.setText("请尽快完成支付哦~");

        //取消按钮Id
        Button cancelBtn = view.findViewById(R.id.order_xq_pay_cancel);
        //提交按钮ID
        Button comfig = view.findViewById(R.id.order_xq_pay_submit);
        //取消按钮监听事件
        cancelBtn.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            destoryTime();
        });
        //确定按钮监听事件
        comfig.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 家长须知
     */
    @OnClick(R.id.order_xq_jiazhangxuzhi)
    public void setJzxz() {
        //家长须知Activity跳转
        Intent intent = new Intent(this, HomeWebActivity.class);
        // HomeWebActivity receives the page address and title as extras.
        intent.putExtra("url", Api.JIAZHANGXUZHI);
        intent.putExtra("title", "用户培训协议");
        startActivity(intent);
    }
    /**
     * 异步调用支付宝sdk
     *
     */
    private void intRun(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread and posts
        // the result map back to mHandler.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(OrderXqHGActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * 点击修改地址
     */
    @OnClick(R.id.order_xq_address_layout)
    public void selectAddress() {
        // Request code 20 ties the address screen's reply to onActivityResult; order_laiyuan 2 is
        // passed along to that screen.
        Intent intentTwo=new Intent(this, AddAdressActivity.class);
        intentTwo.putExtra("order_id", mData.getOrder_id());
        intentTwo.putExtra("order_laiyuan",2);
        startActivityForResult(intentTwo,20);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 21 from request 20 triggers a reload. The reload runs with
        // typeRestltAddress 1, so the new address is shown while the current selections and timer
        // are kept.
        if(requestCode==20&&resultCode==21)
        {
            if (stu == null) {
                stu = StorageManager.loadStu(101);
            }
            typeRestltAddress = 1;
            // order_id is read again from the launching intent, which still holds the value read
            // in onCreate.
            order_id = getIntent().getLongExtra("order_id", 0);
            new HttpConnectionUtils(absHandler).get(Api.ORDER_LIST_XQ + "?order_id=" + order_id + "&student_code=" + stu.getStudent_code());
        }
    }

    /**
     * 支付成功,跳转到成功页面
     */
    private void setIntentSuccess() {
        // destoryTime after startActivity closes this page and stops the countdown, so the
        // overtime page cannot open after a successful payment.
        Intent intent = new Intent(Latte.getApplication(), OrderXqSuccessActivity.class);
        intent.putExtra("order_id", mData.getOrder_id());
        intent.putExtra("class_type", ceshi);
        startActivity(intent);
        destoryTime();
    }

    /**
     * Amount due before the coupon is subtracted; valueNewSignPrice applies the coupon when
     * displaying it.
     */
    private float payMoney;
    /**
     * 还需支付的金额，value是实际支付的金额
     *
     * @param value
     */
    private void valueNewSignPrice(float value) {
        // Zero or negative input shows 0 with a .00 fraction directly, without looking at the
        // coupon.
        if(value<=0)
        {
            orderPayTv.setText("还需支付 ￥  " + 0);
            orderPayTvFloat.setText(".00");
        }else {
            // Only the first coupon is used. Example: 200 with a 50 coupon shows 150, and 30 with
            // a 50 coupon shows 0; a coupon price of 0 or less leaves the value unchanged.
            if(couponList!=null&&couponList.size()>0)
            {
                float youhuiPrice = Float.parseFloat(couponList.get(0).getPrice());
                if(!(value>0&&youhuiPrice>0))
                {
                    //不作任何修改
                    LogUtil.i("aaaaaaaaa4"+value);
                }else {
                    LogUtil.i("aaaaaaaaa1"+value);
                    if(value>=youhuiPrice)
                    {
                        value = value-youhuiPrice;
                        LogUtil.i("aaaaaaaaa2"+value);
                    }else {
                        value = 0;
                        LogUtil.i("aaaaaaaaa3"+value);
                    }
                }
            }else {
                LogUtil.i("aaaaaaaaa5"+value);
            }
            String moneyPrice = "还需支付 ￥  " + StatusData.setNumber(value);
            orderPayTv.setText(moneyPrice);
            orderPayTvFloat.setText(StatusData.setNumber1(value));
        }
    }
    /**
     * Shows the paid-now price after the coupon, or 0.00 when the coupon equals or exceeds it; for
     * example, 300 and 50 give 250, rendered from the setNumber and setNumber1 parts.
     */
    private void valueYjPrice(float yjPrice,float youhui)
    {
        if(yjPrice>youhui)
        {
            float ssjPrice = yjPrice-youhui;
            order_xq_class_shijiao_price.setText("￥"+StatusData.setNumber(ssjPrice)+StatusData.setNumber1(ssjPrice));
        }else {
            order_xq_class_shijiao_price.setText("￥0.00");
        }
    }

    @OnClick(R.id.order_xq_checkbox_readed)
    public void readedCheckBox(){
        // 勾选状态由控件点击时自行切换
    }
    /**
     * Applies the same visibility to the WeChat and Alipay buttons.
     */
    private void setALIAndWECHATWithVISIBLEGone(int visible){
        mWxLayout.setVisibility(visible);
        mZfbLayout.setVisibility(visible);
    }
}
