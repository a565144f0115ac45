/*
 * Shows the details of one order fetched from the server, and offers contract actions from a
 * bottom button. onCreate binds the views, fills the fixed row labels and builds the handler. Each
 * onResume sends a GET for the order and shows a loading dialog. The handler closes the dialog,
 * parses the reply and stores it in mData. It then picks one of two layouts by class_type and
 * fills it. Both fill paths end in saveButtomBtn, which reads mData, and the button's click
 * handler uses the same mData to open a signing page, open a contract viewer or download a PDF.
 */
package com.example.gsstuone.activity.orderModule;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.commonModule.HomeWebQYActivity;
import com.example.gsstuone.activity.commonModule.PreviewPdfActivity;
import com.example.gsstuone.activity.commonModule.TextPdfActivity;
import com.example.gsstuone.adapter.OrderXqOneAdapter;
import com.example.gsstuone.bean.orderxq.OrderXqBean;
import com.example.gsstuone.bean.orderxq.OrderXqData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.StatusData;
import com.example.gsstuone.utils.DownLoadUtil;
import com.example.httpclick.HttpConnectionUtils;
import com.example.md5.MD5Util;
import com.example.stuInfo.StudentData;
import com.example.utils.AppCheckPermission;
import com.example.utils.DateTime;
import com.example.utils.DestroyActivityUtil;
import com.example.utils.ExceptionUtil;
import com.example.utils.LogUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.view.MyGridView;
import com.google.gson.Gson;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Relies on BaseActivity for showDialog and dissDialog, which bracket every order request made in
 * onResume.
 */
public class OrderXqSuccessActivity extends BaseActivity {

    @BindView(R.id.ordering_xq_jiu_class_mx)
    LinearLayoutCompat ordering_xq_jiu_class_mx;
    @BindView(R.id.ordering_xq_jiu_mingxi)
    LinearLayoutCompat ordering_xq_jiu_mingxi;
    @BindView(R.id.order_xq_pay_btn)
    Button order_xq_pay_btn;//底部状态按钮
    @BindView(R.id.order_class_name)
    MyGridView mOneGrid;//第一栏布局
    @BindView(R.id.ordering_yijiao_yhq_layout)
    LinearLayoutCompat ordering_yijiao_yhq_layout;//使用的优惠券布局
    @BindView(R.id.ordering_yijiao_yhq_tv)
    TextView ordering_yijiao_yhq_tv;//使用的优惠券布局
    @BindView(R.id.ordering_time)
    TextView orderingTime;//确认订单时间
    @BindView(R.id.order_xq_address_layout)
    LinearLayoutCompat orderIngAddress;//底部的订单收货地址栏
    @BindView(R.id.ordering_name_and_phone)
    AppCompatTextView orderingAddressName;//底部订单收货人姓名
    @BindView(R.id.ordering_address_info)
    AppCompatTextView orderingAddressInfo;//底部订单收货地址栏
    @BindView(R.id.ordering_qianyue_tv)
    TextView orderQianyueMoney;//底部订单签约价格
    @BindView(R.id.ordering_qianyue_tv_float)
    TextView orderQianyueMoneyFloat;//底部订单签约价格
    @BindView(R.id.ordering_yijiao_tv)
    TextView orderYiJiaoMoney;//底部订单已支付价格
    @BindView(R.id.ordering_yijiao_float)
    TextView orderYiJiaoMoneyFloat;//底部订单已支付价格
    @BindView(R.id.ordering_yingjiao_tv)
    TextView orderYingJiaoMoney;//底部订单应付款价格
    @BindView(R.id.ordering_yingjiao_tv_float)
    TextView orderYingJiaoMoneyFloat;//底部订单应付款价格

    /**
     * Section title and the title/content TextViews of the class_type 1 rows, looked up by hand in
     * initViewOne.
     */
    private TextView tvOne;
    private TextView tvOneConOne;
    private TextView tvOneConTwo;
    private TextView tvOneConThrid;

    private TextView tvOneConOneCon;
    private TextView tvOneConTwoCon;
    private TextView tvOneConThridCon;

    /**
     * Title/content TextViews of the rows used when class_type is not 1, plus the address section
     * title, looked up in initViewSecond.
     */
    private TextView tvOneConOne2;
    private TextView tvOneConTwo2;
    private TextView tvOneConThrid2;
    private TextView tvOneConFour2;
    private TextView tvOneConFive2;
    private TextView tvAddressTile;

    private TextView tvOneConOneCon2;
    private TextView tvOneConTwoCon2;
    private TextView tvOneConThridCon2;
    private TextView tvOneConFourCon2;
    private TextView tvOneConFiveCon2;

    private TextView tvTwo;

    @BindView(R.id.new_ban_feiyongmingxi)
    LinearLayoutCompat new_ban_feiyongmingxi;
    @BindView(R.id.order_xq_new_mingxi)
    LinearLayoutCompat order_xq_new_mingxi;
    @BindView(R.id.order_xq_class_dan_price)
    TextView order_xq_class_dan_price;//班课单价
    @BindView(R.id.order_xq_class_ci_num)
    TextView order_xq_class_ci_num;//班课课时数
    @BindView(R.id.order_xq_class_zong_price)
    TextView order_xq_class_zong_price;//班课总价
    @BindView(R.id.order_xq_class_coupon_layout)
    LinearLayoutCompat order_xq_class_coupon_layout;//使用优惠券价格隐藏
    @BindView(R.id.order_xq_class_coupon_price)
    TextView order_xq_class_coupon_price;//优惠券抵扣金额
    @BindView(R.id.order_xq_class_shijiao_price)
    TextView order_xq_class_shijiao_price;//应缴费用

    /**
     * Holds the last parsed order. It stays null until the first successful reply, and
     * saveButtomBtn and submitPayClick read it.
     */
    private OrderXqData mData;
    private StudentData stu;
    private Handler handler;
    /**
     * Order to show, read once from the launching Intent and sent as a query parameter on every
     * refresh.
     */
    private long order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xq_ordering);
        ButterKnife.bind(this);
        // If the "order_id" extra is missing this is 0, and the request is still sent with
        // order_id=0.
        order_id = getIntent().getLongExtra("order_id",0L);
        initView();
        // Built in onCreate so that it exists before onResume passes it to HttpConnectionUtils;
        // the activity lifecycle always runs onCreate first.
        handler = new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closes the dialog for every message, before any check on what or obj, so a
                // failed or unexpected reply still removes the loading dialog.
                dissDialog();
                // Only messages whose what is 2 and whose obj is a non-empty String are parsed;
                // anything else just ends the loading.
                if(msg.what == 2) {
                    if(msg.obj instanceof String) {
                        String jsonData = (String)msg.obj;
                        if(!Tools.isNull(jsonData)) {
                            try {
                                JSONObject jsonObject = new JSONObject((String)msg.obj);
                                // A code of 0 leads to drawing; any other code shows the server's
                                // message field as a toast and leaves the screen as it was.
                                if(jsonObject.getInt("code") == 0) {
                                    JSONObject json = jsonObject;
                                    // The data field is first read as raw JSON to check its shape.
                                    // When it is not an object, nothing is drawn. Only an object is
                                    // parsed again with Gson into OrderXqBean.
                                    Object json2 = new JSONTokener(json.getString("data")).nextValue();
                                    if (!(json2 instanceof JSONObject)) {
                                    }else {
                                        // Gson parses the whole reply envelope, not just the data
                                        // field, and getData pulls the order out of it.
                                        OrderXqBean orderXqBean = new Gson().fromJson(jsonData, OrderXqBean.class);
                                        mData = orderXqBean.getData();
                                        // class_type 1 uses the course-grid layout with no
                                        // address; any other value uses the single-course layout
                                        // with the address block.
                                        if (mData.getClass_type() ==1){
                                            orderIngAddress.setVisibility(View.GONE);
                                            ordering_xq_jiu_class_mx.setVisibility(View.VISIBLE);
                                            ordering_xq_jiu_mingxi.setVisibility(View.VISIBLE);

                                            order_xq_new_mingxi.setVisibility(View.GONE);
                                            new_ban_feiyongmingxi.setVisibility(View.GONE);
                                            setLayoutData(mData);
                                        }else {
                                            // The address block is made visible here first,
                                            // because addLayoutContentData may hide it again for
                                            // face-to-face orders or an empty address; the order
                                            // of these two steps matters.
                                            order_xq_new_mingxi.setVisibility(View.VISIBLE);
                                            new_ban_feiyongmingxi.setVisibility(View.VISIBLE);
                                            ordering_xq_jiu_class_mx.setVisibility(View.GONE);
                                            ordering_xq_jiu_mingxi.setVisibility(View.GONE);
                                            orderIngAddress.setVisibility(View.VISIBLE);
                                            addLayoutContentData(mData);
                                        }
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ExceptionUtil.handle(e);
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Fills the class_type 1 layout: order number, creation and payment times, three prices, the
     * course grid and the coupon rows, then the bottom button.
     */
    private void setLayoutData(OrderXqData orderXqBean) {
        if(orderXqBean!=null){
            try {
                tvOneConOneCon.setText(String.valueOf(orderXqBean.getOrder_id()));
                // Server times are in seconds. For example 1600000000 × 1000L gives 1600000000000
                // ms before formatting, and the long literal keeps the product in long even if the
                // getter returns int.
                tvOneConTwoCon.setText(DateTime.longToString(orderXqBean.getOrder_generate_time()*1000L, "yyyy-MM-dd HH:mm"));
                orderingTime.setText(DateTime.longToString(orderXqBean.getPay_time()*1000L, "yyyy-MM-dd HH:mm"));

                // Each price goes into two views, one from StatusData.setNumber and one from
                // setNumber1, so both must be updated together.
                orderQianyueMoney.setText(StatusData.setNumber(orderXqBean.getSign_price()));  //设置订单签约价格
                orderQianyueMoneyFloat.setText(StatusData.setNumber1(orderXqBean.getSign_price())); //设置订单签约价格

                orderYiJiaoMoney.setText(StatusData.setNumber(orderXqBean.getSigned_price()));  //设置已支付价格
                orderYiJiaoMoneyFloat.setText(StatusData.setNumber1(orderXqBean.getSigned_price()));  //设置已支付价格

                orderYingJiaoMoney.setText(StatusData.setNumber(orderXqBean.getNow_sign_price())); //设置应付款价格
                orderYingJiaoMoneyFloat.setText(StatusData.setNumber1(orderXqBean.getNow_sign_price())); //设置应付款价格

                // A new adapter is set on every refresh, which replaces the grid from the previous
                // reply.
                mOneGrid.setAdapter(new OrderXqOneAdapter(this,orderXqBean.getCourse_list(),R.layout.item_orderxq_one_gird));
                mOneGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

                // A null or empty coupon list hides both coupon rows. Otherwise both rows show
                // total_coupon_price as it is, with only a ￥ sign in front.
                if (orderXqBean.getCoupon_detail_list()!=null && orderXqBean.getCoupon_detail_list().size()>0){
                    ordering_yijiao_yhq_layout.setVisibility(View.VISIBLE);
                    order_xq_class_coupon_layout.setVisibility(View.VISIBLE);
                    ordering_yijiao_yhq_tv.setText("￥"+orderXqBean.getTotal_coupon_price());
                    order_xq_class_coupon_price.setText("￥"+orderXqBean.getTotal_coupon_price());
                }else {
                    ordering_yijiao_yhq_layout.setVisibility(View.GONE);
                    order_xq_class_coupon_layout.setVisibility(View.GONE);
                }
                // Called last, after the handler has stored mData, since saveButtomBtn reads the
                // field and not the argument.
                saveButtomBtn();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.top_title)).setText("订单详情");
        // The back arrow in the top bar just closes this activity.
        findViewById(R.id.top_left_image).setOnClickListener(v->finish());

        // Every row lookup happens here in onCreate, before any server reply can reach the fill
        // methods that write into these views.
        initViewSecond();
        initViewOne();
        initViewTwo();
    }

    private void initViewTwo() {
        tvTwo = (TextView)findViewById(R.id.order_biaoqian_two).findViewById(R.id.order_biaoqian_tv);
        tvTwo.setText("费用明细");
    }

    private void initViewSecond() {
        // Each row is an included layout that repeats the ids tv_one_con_title and
        // tv_one_con_content, so the row container is found first and the child is searched inside
        // it.
        tvAddressTile = (TextView)findViewById(R.id.order_biaoqian_one_address).findViewById(R.id.order_biaoqian_tv);
        tvOneConOne2 = (TextView)findViewById(R.id.order_one_content_zero_2).findViewById(R.id.tv_one_con_title);
        tvOneConTwo2 = (TextView)findViewById(R.id.order_one_content_one_2).findViewById(R.id.tv_one_con_title);
        tvOneConThrid2 = (TextView)findViewById(R.id.order_one_content_two_2).findViewById(R.id.tv_one_con_title);
        tvOneConFour2 = (TextView)findViewById(R.id.order_one_content__thrid_2).findViewById(R.id.tv_one_con_title);
        tvOneConFive2 = (TextView)findViewById(R.id.order_one_content_four_2).findViewById(R.id.tv_one_con_title);

        tvOneConOne2.setText("课程名称：");
        tvOneConTwo2.setText("授课方式：");
        tvOneConThrid2.setText("所属学期：");
        tvOneConFour2.setText("订单编号：");
        tvOneConFive2.setText("生成时间：");
        tvAddressTile.setText("收货地址");

        tvOneConOneCon2 = (TextView)findViewById(R.id.order_one_content_zero_2).findViewById(R.id.tv_one_con_content);
        tvOneConTwoCon2 = (TextView)findViewById(R.id.order_one_content_one_2).findViewById(R.id.tv_one_con_content);
        tvOneConThridCon2 = (TextView)findViewById(R.id.order_one_content_two_2).findViewById(R.id.tv_one_con_content);
        tvOneConFourCon2 = (TextView)findViewById(R.id.order_one_content__thrid_2).findViewById(R.id.tv_one_con_content);
        tvOneConFiveCon2 = (TextView)findViewById(R.id.order_one_content_four_2).findViewById(R.id.tv_one_con_content);
    }

    /**
     * Fills the single-course layout: course, teaching mode, address, term, order number, time,
     * unit price, class count, totals and coupons, then the bottom button.
     */
    private void addLayoutContentData(OrderXqData orderXqBean) {
        try {

            //课程明细，存在多个课程拼接课程名称
            StringBuilder courseinfo = new StringBuilder();
            if (orderXqBean.getCourse_list() != null && orderXqBean.getCourse_list().size() > 0) {
                for (int i = 0 ; i < orderXqBean.getCourse_list().size() ; i ++){
                    courseinfo.append(orderXqBean.getCourse_list().get(i).getCourse_name());
                }
            }
            // The course name and term come from course_detail, not from course_list.
            tvOneConOneCon2.setText(orderXqBean.getCourse_detail().getCourse_name());
            // Online status 1 shows "在线" and runs the address logic. Any other value shows "面授"
            // and hides the address block.
            if(orderXqBean.getOrder_online_status()==1){
                tvOneConTwoCon2.setText("在线");
                //地址栏信息
                if (Tools.isNull(orderXqBean.getConsignee_name()) && Tools.isNull(orderXqBean.getConsignee_phone()) && Tools.isNull(orderXqBean.getConsignee_address())) {
                    orderIngAddress.setVisibility(View.GONE);
                } else {
                    orderIngAddress.setVisibility(View.VISIBLE);
                    if (Tools.isNull(orderXqBean.getConsignee_name()) && Tools.isNull(orderXqBean.getConsignee_phone())) {
                        orderingAddressName.setText("");
                    } else {
                        // Names longer than 10 characters are cut. For example a 12-character name
                        // keeps its first 10 characters, then four spaces, then the phone number.
                        if (!Tools.isNull(orderXqBean.getConsignee_name()) && orderXqBean.getConsignee_name().length() > 10) {
                            orderingAddressName.setText(orderXqBean.getConsignee_name().substring(0, 10) + "    " + orderXqBean.getConsignee_phone());
                        } else {
                            orderingAddressName.setText((Tools.isNull(orderXqBean.getConsignee_name()) ? "" : orderXqBean.getConsignee_name()) + "    " + orderXqBean.getConsignee_phone());
                        }
                    }
                    if (!Tools.isNull(orderXqBean.getConsignee_address())) {
                        orderingAddressInfo.setText(orderXqBean.getConsignee_address());
                    } else {
                        // The text is cleared rather than left alone, because onResume refreshes
                        // into the same views and old text would otherwise stay.
                        orderingAddressInfo.setText("");
                    }
                }
            }else {
                orderIngAddress.setVisibility(View.GONE);
                tvOneConTwoCon2.setText("面授");
            }

            tvOneConThridCon2.setText(orderXqBean.getCourse_detail().getSeason());
            tvOneConFourCon2.setText(String.valueOf(orderXqBean.getOrder_id()));
            tvOneConFiveCon2.setText(DateTime.longToString(orderXqBean.getOrder_generate_time()*1000L, "yyyy-MM-dd HH:mm"));

            orderXqBean.getSign_price();
            orderXqBean.getClass_times();
            //课程信息
            order_xq_class_dan_price.setText("￥"+StatusData.setNumber3(orderXqBean.getUnit_price_of_class_times())+"/课次");
            order_xq_class_ci_num.setText(orderXqBean.getClass_times()+"课次");
            order_xq_class_zong_price.setText("￥"+ StatusData.setNumber3(orderXqBean.getSign_price()));

            if (orderXqBean.getCoupon_detail_list()!=null && orderXqBean.getCoupon_detail_list().size()>0){
                ordering_yijiao_yhq_layout.setVisibility(View.VISIBLE);
                order_xq_class_coupon_layout.setVisibility(View.VISIBLE);
                ordering_yijiao_yhq_tv.setText("￥"+orderXqBean.getTotal_coupon_price());
                order_xq_class_coupon_price.setText("￥"+orderXqBean.getTotal_coupon_price());
            }else {
                ordering_yijiao_yhq_layout.setVisibility(View.GONE);
                order_xq_class_coupon_layout.setVisibility(View.GONE);
            }
            //应缴费用
            order_xq_class_shijiao_price.setText("￥"+orderXqBean.getNow_sign_price());
            // As in setLayoutData, this runs only if nothing above threw.
            saveButtomBtn();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initViewOne() {
        tvOne = (TextView)findViewById(R.id.order_biaoqian_one).findViewById(R.id.order_biaoqian_tv);
        tvOne.setText("课程明细");
        tvOneConOne = (TextView)findViewById(R.id.order_one_content_one).findViewById(R.id.tv_one_con_title);
        tvOneConTwo = (TextView)findViewById(R.id.order_one_content_two).findViewById(R.id.tv_one_con_title);
        tvOneConThrid = (TextView)findViewById(R.id.order_one_content_thrid).findViewById(R.id.tv_one_con_title);

        tvOneConOneCon = (TextView)findViewById(R.id.order_one_content_one).findViewById(R.id.tv_one_con_content);
        tvOneConTwoCon = (TextView)findViewById(R.id.order_one_content_two).findViewById(R.id.tv_one_con_content);
        tvOneConThridCon = (TextView)findViewById(R.id.order_one_content_thrid).findViewById(R.id.tv_one_con_content);

        tvOneConOne.setText("订单编号：");
        tvOneConTwo.setText("生成时间：");
        tvOneConThrid.setText("缴费类型：");
        // Payment type is a fixed label, the same for every order.
        tvOneConThridCon.setText("签约缴费");
    }

    /**
     * Sets the bottom button's text or hides it from qys_switch and contract_lock_status in mData.
     * It must run after mData is set. No branch sets the button to VISIBLE, so its shown state
     * comes from the layout.
     */
    private void saveButtomBtn(){
        if(mData.qys_switch==1){//合同开关,关闭就不显示
            if(mData.contract_lock_status==0 || mData.contract_lock_status==1){//未签约
                order_xq_pay_btn.setText("签署合同");
            }else if(mData.contract_lock_status==4){//已签约,已完成
                order_xq_pay_btn.setText("查看合同");
            }else if(mData.contract_lock_status==3){//已签约,待完成
                if(mData.isIs_signature()) {//随机多合同
                    order_xq_pay_btn.setText("查看合同");
                }else {
                    order_xq_pay_btn.setText("签署合同");
                }
                // For status 3 the text is still chosen by the signature flag, but the button is
                // then hidden anyway.
                order_xq_pay_btn.setVisibility(View.GONE);
            }else if( mData.contract_lock_status==2){//已签约
                order_xq_pay_btn.setVisibility(View.GONE);
            }
            else {
                order_xq_pay_btn.setVisibility(View.GONE);
            }
        }else {
            order_xq_pay_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a contract action chosen by contract_lock_status, reading the order last stored in
     * mData.
     */
    @OnClick(R.id.order_xq_pay_btn)//应缴费用底部状态button
    public void submitPayClick() {

        // mData is null until the first successful reply, so a tap before then only shows the
        // contract-failed toast.
        if(mData!=null){
            Intent intent = new Intent();
            switch (mData.contract_lock_status){
                case 0://合同未锁定
                case 1:
                    // The student is loaded again from storage here, and not taken from the stu
                    // field, because the signing URL needs the student code and token.
                    StudentData stu = StorageManager.loadStu(101);
                    intent.setClass(this,HomeWebQYActivity.class);
                    // The signing URL adds the order id, the student's code and token, the app
                    // version and fixed contrac_type, entrance_type and app_symbol values as query
                    // parameters.
                    intent.putExtra("url",Api.ELECTRONIC_SIGN_NOTICE+"?"+"order_id="+mData.getOrder_id()+ "&contrac_type=1&entrance_type=2&student_code="+ stu.getStudent_code()+"&token="+stu.getToken()+"&app_version="+ LogUtil.APP_VERSION+"&app_symbol=2");
                    intent.putExtra("idsType",3);
                    intent.putExtra("title","签署合同");
                    startActivity(intent);
                    break;
                case 2:
                    break;
                case 3:
                    // When setReadSDKA returns true, a prompt to allow SD card reading is shown
                    // and nothing opens.
                    if (AppCheckPermission.setReadSDKA()){
                        Tools.showInfo(Latte.getApplication(),"请您允许读取sd卡");
                        return;
                    }
                    // With the signature flag set, the contract file opens in TextPdfActivity, or
                    // a toast reports failure. Without it, the file opens in PreviewPdfActivity
                    // through the String overload below, and nothing happens if the file is blank.
                    if(mData.isIs_signature()) {//随机多合同
                        if (!Tools.isNull(mData.getContract_file_office())){
                            intent.setClass(this,TextPdfActivity.class);
                            intent.putExtra("contract_file",mData.getContract_file_office());
                            startActivity(intent);
                        }else {
                            Tools.showInfo(Latte.getApplication(),"合同生成失败，请联系学管师");
                        }
                    }else {
                        if (!Tools.isNull(mData.getContract_file_office()))startActivity(mData.getContract_file_office());
                    }
                    break;
                case 4:
                    if (!Tools.isNull(mData.qiyuesuo_contract)){
                        // The local file name is the lowercase MD5 of the contract URL plus
                        // ".pdf", so the same URL always gives the same file name.
                        DownLoadUtil.downPDFFile(this,mData.qiyuesuo_contract,MD5Util.md5Lower(mData.qiyuesuo_contract)+".pdf");
                    }else {
                        Tools.showInfo(Latte.getApplication(),"合同生成失败，请联系学管师");
                    }
                    break;
            }
        }else{
            Tools.showInfo(Latte.getApplication(),"合同生成失败，请联系学管师");
        }
    }

    /**
     * Overloads startActivity with a String parameter: it passes the order id and contract file
     * URL to PreviewPdfActivity.
     */
    private void startActivity(String pdfUrl) {
        Intent intent = new Intent();
        intent.setClass(this,PreviewPdfActivity.class);
        intent.putExtra("orderId",mData.getOrder_id());
        intent.putExtra("contract_file",pdfUrl);
        // Registers this activity with DestroyActivityUtil under the key "OrderXqSuccessActivity"
        // before the preview starts.
        DestroyActivityUtil.addDestoryActivityToMap(this,"OrderXqSuccessActivity");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The student is loaded from storage only once, on the first resume, and reused after
        // that.
        if(stu == null) {
            stu = StorageManager.loadStu(101);
        }
        final HttpConnectionUtils orderUtils = new HttpConnectionUtils(handler);
        // The order is fetched again on every resume, so the screen and button refresh after
        // returning from the signing or preview screens.
        orderUtils.get(Api.ORDER_LIST_XQ+"?order_id="+order_id+"&student_code="+stu.getStudent_code());
        // The dialog shown here is closed by the handler when any message arrives.
        showDialog(this);
    }

}
