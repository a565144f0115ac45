/*
 * Shows the details of one order, looked up by the "order_id" intent extra and the stored
 * student's code. onCreate picks which of two section sets (old or new layout) is visible from the
 * "class_type" extra. It then finds the label and value views and sends a GET request. The
 * response handler parses the JSON into an OrderXqData. It fills the old-style views through
 * setLayoutData when the response's own class_type is 1, and the new-style views through
 * addLayoutContent2 otherwise. The new-style button sends the user back to MainActivity with a
 * flag saved in shared preferences.
 */
package com.example.gsstuone.activity.orderModule;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.MainActivity;
import com.example.gsstuone.adapter.OrderXqOneAdapter;
import com.example.gsstuone.bean.orderxq.OrderXqBean;
import com.example.gsstuone.bean.orderxq.OrderXqData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.StatusData;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.DateTime;
import com.example.utils.ExceptionUtil;
import com.example.utils.SharedPreferenceTokenManager;
import com.example.utils.StorageManager;
import com.example.utils.Tools;
import com.example.view.MyGridView;
import com.google.gson.Gson;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderXqOvreTimeActivity extends BaseActivity {
    @BindView(R.id.order_class_name)
    MyGridView mOneGrid;
    @BindView(R.id.ordered_qianyue_tv)
    TextView orderQianyueMoney;
    @BindView(R.id.ordered_qianyue_tv_float)
    TextView orderQianyueMoneyFloat;
    @BindView(R.id.ordered_yijiao_tv)
    TextView orderYiJiaoMoney;
    @BindView(R.id.ordered_yijiao_tv_float)
    TextView orderYiJiaoMoneyFloat;
    @BindView(R.id.ordered_yingjiao_tv)
    TextView orderYingJiaoMoney;
    @BindView(R.id.ordered_yingjiao_tv_float)
    TextView orderYingJiaoMoneyFloat;
    @BindView(R.id.order_xq_class_dan_price)
    TextView order_xq_class_dan_price;
    @BindView(R.id.order_xq_class_ci_num)
    TextView order_xq_class_ci_num;
    @BindView(R.id.order_xq_class_zong_price)
    TextView order_xq_class_zong_price;

    @BindView(R.id.ordered_jiu_classmingxi) //旧版班费明细
            LinearLayoutCompat mJiuClassMxLayout;
    @BindView(R.id.ordered_feiyongmingxi)
    LinearLayoutCompat mJiuFymx;


    @BindView(R.id.ordered_new_classmingxi) //新版班费明细
            LinearLayoutCompat mNewClassMxLayout;
    @BindView(R.id.new_ban_feiyongmingxi)
    LinearLayoutCompat mNewFymx;

    @BindView(R.id.order_xq_pay_btn)
    RelativeLayout orderedJiuBtn;
    @BindView(R.id.ordered_xq_once_pay)
    RelativeLayout orderedNewBtn;
    @BindView(R.id.order_xq_class_coupon_layout)
    LinearLayoutCompat order_xq_class_coupon_layout;
    @BindView(R.id.order_xq_class_coupon_price)
    TextView order_xq_class_coupon_price;
    @BindView(R.id.ordered_yingjiao_coupon_layout)
    LinearLayoutCompat ordered_yingjiao_coupon_layout;
    @BindView(R.id.ordered_yingjiao_coupon_tv)
    TextView ordered_yingjiao_coupon_tv;
    /**
     * Last order parsed from a successful response; stays null until the handler receives a JSON
     * object under "data".
     */
    private OrderXqData mData;
    private TextView tvOne, tvTwo; // 标签

    private TextView tvOneConOne, tvOneConTwo, tvOneConThrid; //第一个信息的文字标题
    private TextView tvOneConOneCon, tvOneConTwoCon, tvOneConThridCon ;//第一个信息的文字内容


    private TextView tvOneConOne2, tvOneConTwo2, tvOneConThrid2,tvOneConFour2,tvOneConFive2; //第二组信息的文字标题
    private TextView tvOneConOneCon2, tvOneConTwoCon2, tvOneConThridCon2 ,tvOneConFourCon2,tvOneConFiveCon2;//第二组信息的文字内容

    /**
     * Copied from the intent extra, default 0; it only chooses which sections are visible, not
     * which filler runs.
     */
    private int class_type;
    /**
     * Defaults to 0 when the extra is absent, and 0 is still sent in the request query.
     */
    private long order_id;
    private StudentData stu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xq_ordered);
        ButterKnife.bind(this);
        // Both extras are read before the visibility block below, because that block depends on
        // class_type.
        order_id = getIntent().getLongExtra("order_id",0);
        class_type = getIntent().getIntExtra("class_type",0);
        // Only 1 selects the old sections and the old pay button; any other value, including a
        // missing extra, selects the new ones.
        if(class_type==1){
            mJiuClassMxLayout.setVisibility(View.VISIBLE);
            mJiuFymx.setVisibility(View.VISIBLE);

            mNewFymx.setVisibility(View.GONE);
            mNewClassMxLayout.setVisibility(View.GONE);

            orderedJiuBtn.setVisibility(View.VISIBLE);
            orderedNewBtn.setVisibility(View.GONE);

        }else{
            mNewClassMxLayout.setVisibility(View.VISIBLE);
            mNewFymx.setVisibility(View.VISIBLE);

            mJiuClassMxLayout.setVisibility(View.GONE);
            mJiuFymx.setVisibility(View.GONE);

            orderedJiuBtn.setVisibility(View.GONE);
            orderedNewBtn.setVisibility(View.VISIBLE);

        }
        // When no student is stored, the request below is skipped and the page keeps only the
        // static labels set by initView.
        stu = StorageManager.loadStu(101);// 获取学生信息

        // Must run before any response arrives, since both fillers write into the value views that
        // initView looks up.
        initView();

        if (stu != null) {
            new HttpConnectionUtils(new AbsHandler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The loading dialog is dismissed on every message, whatever its what code, so
                    // a failed request still closes it.
                    dissDialog();
                    String info = (String) msg.obj;
                    // Only what == 2 is handled; any other message just closes the dialog and
                    // leaves the page unfilled.
                    if (msg.what == 2) {
                        if (!Tools.isNull(info)) {
                            try {
                                JSONObject mJsonObject = new JSONObject(info);
                                int errCode = mJsonObject.getInt("code");
                                // A nonzero code is ignored silently, and so is a "data" value
                                // that is not an object, such as an array or a string.
                                if (errCode == 0) {
                                    JSONTokener mParser = new JSONTokener(mJsonObject.getString("data"));
                                    Object object = mParser.nextValue();
                                    // 只处理对象形式的 data
                                    if (object instanceof JSONObject) {
                                        Gson gson = new Gson();
                                        // Gson parses the whole response text into the bean, not
                                        // just the "data" part checked above.
                                        OrderXqBean result = gson.fromJson(info, OrderXqBean.class);
                                        mData = result.getData();
                                        // The server's class_type picks the filler, while the
                                        // intent's class_type picked the visible sections, so the
                                        // two values are meant to agree.
                                        if(mData.getClass_type()==1){
                                            setLayoutData(mData);
                                        }else{
                                            addLayoutContent2(mData);
                                        }


                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ExceptionUtil.handle(e);
                            }

                        }
                    }
                }
            }).get(Api.ORDER_LIST_XQ + "?order_id=" + order_id+"&student_code="+stu.getStudent_code());
            // Shown right after the request is issued; the handler dismisses it when the reply
            // comes back.
            showDialog(OrderXqOvreTimeActivity.this);
        }
    }




    /**
     * Fills the old-style sections: order number, creation time, three amounts, the course grid
     * and the coupon rows. Nothing happens when mData is null.
     */
    private void setLayoutData(OrderXqData mData) {
        if (mData != null) {
            try {
                tvOneConOneCon.setText(String.valueOf(mData.getOrder_id()));
                // The server time is in seconds, so it is scaled to milliseconds; for example
                // 1600000000 becomes 1600000000000. The long literal makes the product long.
                tvOneConTwoCon.setText(DateTime.longToString(mData.getOrder_generate_time() * 1000L, "yyyy-MM-dd HH:mm"));
                // Each amount fills a pair of views, one through setNumber and one through
                // setNumber1, with the same input value.
                orderQianyueMoney.setText(StatusData.setNumber(mData.getSign_price()));
                orderQianyueMoneyFloat.setText(StatusData.setNumber1(mData.getSign_price()));
                orderYiJiaoMoney.setText(StatusData.setNumber(mData.getSigned_price()));
                orderYiJiaoMoneyFloat.setText(StatusData.setNumber1(mData.getSigned_price()));
                orderYingJiaoMoney.setText(StatusData.setNumber(mData.getNow_sign_price()));
                orderYingJiaoMoneyFloat.setText(StatusData.setNumber1(mData.getNow_sign_price()));


                OrderXqOneAdapter mOneXqAdapter = new OrderXqOneAdapter(OrderXqOvreTimeActivity.this, mData.getCourse_list(), R.layout.item_orderxq_one_gird);
                mOneGrid.setAdapter(mOneXqAdapter);

                // Color 0 is fully transparent, so tapping a grid cell shows no highlight.
                mOneGrid.setSelector(new ColorDrawable(0));


                // The coupon rows appear only when the list is non-null and non-empty; an empty
                // list hides both rows.
                if (mData.getCoupon_detail_list() != null && mData.getCoupon_detail_list().size() > 0) {
                    ordered_yingjiao_coupon_layout.setVisibility(View.VISIBLE);
                    order_xq_class_coupon_layout.setVisibility(View.VISIBLE);
                    // Both coupon rows show the same total, prefixed with the yuan sign and
                    // written as given by the getter, without the setNumber formatting.
                    order_xq_class_coupon_price.setText("￥"+mData.getTotal_coupon_price());
                    ordered_yingjiao_coupon_tv.setText("￥"+mData.getTotal_coupon_price());

                } else {
                    ordered_yingjiao_coupon_layout.setVisibility(View.GONE);
                    order_xq_class_coupon_layout.setVisibility(View.GONE);

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the title and the back button, then the static labels of the section headers, the
     * old-style block and the new-style block.
     */
    private void initView() {
        TextView viewById = findViewById(R.id.myinfo_title_content);
        viewById.setText("订单详情");
        findViewById(R.id.myinfo_title_return).setOnClickListener(v -> finish());
        initViewTwo();
        initViewOne();
        initViewThrid();

    }

    /**
     * Both headers use the same inner id under different parent views, so each lookup starts from
     * its parent.
     */
    private void initViewTwo() {
        tvOne = findViewById(R.id.order_biaoqian_one).findViewById(R.id.order_biaoqian_tv);
        tvTwo = findViewById(R.id.order_biaoqian_two).findViewById(R.id.order_biaoqian_tv);
        tvOne.setText("课程明细");
        tvTwo.setText("费用明细");

    }

    /**
     * Finds the title/value pairs of the old-style block; the third value is fixed text here, and
     * the other two are filled later by setLayoutData.
     */
    private void initViewOne() {
        tvOneConOne = findViewById(R.id.order_one_content_one).findViewById(R.id.tv_one_con_title);
        tvOneConTwo = findViewById(R.id.order_one_content_two).findViewById(R.id.tv_one_con_title);
        tvOneConThrid = findViewById(R.id.order_one_content_thrid).findViewById(R.id.tv_one_con_title);


        tvOneConOneCon = findViewById(R.id.order_one_content_one).findViewById(R.id.tv_one_con_content);
        tvOneConTwoCon = findViewById(R.id.order_one_content_two).findViewById(R.id.tv_one_con_content);
        tvOneConThridCon = findViewById(R.id.order_one_content_thrid).findViewById(R.id.tv_one_con_content);
        tvOneConOne.setText("订单编号：");
        tvOneConTwo.setText("生成时间：");
        tvOneConThrid.setText("缴费类型：");
        tvOneConThridCon.setText("签约缴费");

    }


    /**
     * Finds the five title/value pairs of the new-style block; only the titles are set now, and
     * addLayoutContent2 fills the values.
     */
    private void initViewThrid() {
        tvOneConOne2 = findViewById(R.id.order_one_content_zero_2).findViewById(R.id.tv_one_con_title);
        tvOneConTwo2 = findViewById(R.id.order_one_content_one_2).findViewById(R.id.tv_one_con_title);
        tvOneConThrid2 = findViewById(R.id.order_one_content_two_2).findViewById(R.id.tv_one_con_title);
        tvOneConFour2 = findViewById(R.id.order_one_content_thrid_2).findViewById(R.id.tv_one_con_title);
        tvOneConFive2 = findViewById(R.id.order_one_content_four_2).findViewById(R.id.tv_one_con_title);

        tvOneConOne2.setText("课程名称：");
        tvOneConTwo2.setText("授课方式：");
        tvOneConThrid2.setText("所属学期：");
        tvOneConFour2.setText("订单编号：");
        tvOneConFive2.setText("生成时间：");





        tvOneConOneCon2 = findViewById(R.id.order_one_content_zero_2).findViewById(R.id.tv_one_con_content);
        tvOneConTwoCon2 = findViewById(R.id.order_one_content_one_2).findViewById(R.id.tv_one_con_content);
        tvOneConThridCon2 = findViewById(R.id.order_one_content_two_2).findViewById(R.id.tv_one_con_content);
        tvOneConFourCon2 = findViewById(R.id.order_one_content_thrid_2).findViewById(R.id.tv_one_con_content);
        tvOneConFiveCon2 = findViewById(R.id.order_one_content_four_2).findViewById(R.id.tv_one_con_content);

    }

    /**
     * Fills the new-style block from the course detail, online status, order id and time, plus the
     * unit price, class count, total and coupon rows.
     */
    private void addLayoutContent2(OrderXqData mData){
        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (mData.getCourse_list() != null && mData.getCourse_list().size() > 0) {
                for (int i = 0; i < mData.getCourse_list().size(); i++) {
                    stringBuilder.append(mData.getCourse_list().get(i).getCourse_name());
            }
            }


            tvOneConOneCon2.setText(mData.getCourse_detail().getCourse_name());
            // Status 1 shows the online label; every other value shows the in-person label.
            if(mData.getOrder_online_status()==1){
                tvOneConTwoCon2.setText("在线");

            }else{
                tvOneConTwoCon2.setText("面授");

            }
            tvOneConThridCon2.setText(mData.getCourse_detail().getSeason());
            tvOneConFourCon2.setText(String.valueOf(mData.getOrder_id()));
            tvOneConFiveCon2.setText(DateTime.longToString(mData.getOrder_generate_time() * 1000L, "yyyy-MM-dd HH:mm"));


            mData.getSign_price();
            mData.getClass_times();

            // Unit price and total both go through setNumber3; the count is shown as the raw
            // getter value with a suffix.
            order_xq_class_dan_price.setText("￥"+ StatusData.setNumber3(mData.getUnit_price_of_class_times())+"/课次");
            order_xq_class_ci_num.setText(mData.getClass_times() + "课次");
            order_xq_class_zong_price.setText("￥"+StatusData.setNumber3(mData.getSign_price()));



            if (mData.getCoupon_detail_list() != null && mData.getCoupon_detail_list().size() > 0) {
                ordered_yingjiao_coupon_layout.setVisibility(View.VISIBLE);
                order_xq_class_coupon_layout.setVisibility(View.VISIBLE);
                order_xq_class_coupon_price.setText("￥"+mData.getTotal_coupon_price());
                ordered_yingjiao_coupon_tv.setText("￥"+mData.getTotal_coupon_price());

            } else {
                ordered_yingjiao_coupon_layout.setVisibility(View.GONE);
                order_xq_class_coupon_layout.setVisibility(View.GONE);

            }




        } catch (ParseException e) {
            e.printStackTrace();
        }
    }



    /**
     * Bound only to the new-style button; the old-style pay button gets no click handler here.
     */
    @OnClick(R.id.ordered_xq_once_pay)
    public void gotoHome(){
        Intent intent = new Intent(OrderXqOvreTimeActivity.this,MainActivity.class);
        // The flag is written before MainActivity starts, so it is already set when that screen
        // reads it.
        SharedPreferenceTokenManager.getInstance().putBoolean("back_main_select_class",true);
        startActivity(intent);
        finish();
    }
}
