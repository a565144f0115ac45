/*
 * Lists a student's orders and lets each row open the order detail, or delete the order after a
 * confirmation. getView reuses rows through the MyHolder kept in the view tag, then styles each
 * row by order type: type 1 shows the pay panel, type 2 can show the contract-signing views, and
 * type 3 shows neither. The delete confirmation posts the order id and student code to
 * Api.ORDER_ID_DELETE. The reply goes to an AbsHandler that closes the progress dialog and, on
 * code 0, calls the static MyOrderIdListener. The Context must be a BaseActivity, because the
 * delete path casts it to show and dismiss its progress dialog.
 */
package com.example.gsstuone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.getApplication.Latte;
import com.example.gsstuone.R;
import com.example.gsstuone.abs.AbsHandler;
import com.example.gsstuone.abs.BaseActivity;
import com.example.gsstuone.activity.orderModule.OrderXqActivity;
import com.example.gsstuone.bean.order.OrderListData;
import com.example.gsstuone.data.Api;
import com.example.gsstuone.data.StatusData;
import com.example.httpclick.HttpConnectionUtils;
import com.example.stuInfo.StudentData;
import com.example.utils.DateTime;
import com.example.utils.ExceptionUtil;
import com.example.utils.StorageManager;
import com.example.utils.Tools;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * item 适配器
 */

public class MyFragDdAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<OrderListData> strs;
    private Context context;
    private Handler handler = new Handler();
    private int type = 0;
    private ShuaxinListview mShuaxinListview;
    /**
     * Static, so every instance of this adapter shares one listener and the last
     * setOrderIdListener call wins. The static delete path reaches it without an adapter
     * reference.
     */
    private static MyOrderIdListener mOrderIdListener;
    private StudentData studentData;


    public void setShuaxinListview(ShuaxinListview shuaxinListview) {
        mShuaxinListview = shuaxinListview;
    }

    public MyFragDdAdapter(Context context, List<OrderListData> datas, int type) {
        this.context = context;
        strs = datas;
        this.type = type;
        mInflater = LayoutInflater.from(context);
        // Loaded once per adapter. delOrder loads the record again on each call because it is
        // static and cannot reach this field.
        studentData = StorageManager.loadStu(101);
    }


    @Override
    public int getCount() {
        return strs.size();
    }

    @Override
    public Object getItem(int position) {
        return strs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MyHolder holder;
        // A new row is inflated, and its holder stored in the view tag, only when no recycled view
        // is offered. Otherwise the holder from the tag is reused, so every branch below must
        // reset anything a previous order may have set.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_order_fragment, parent, false);
            holder = new MyHolder(view);
            view.setTag(holder);
        } else {
            holder = (MyHolder) view.getTag();
        }
        final OrderListData orderListData = strs.get(position);

        // Each handled type sets the pay layout, sign layout and sign icon visibility explicitly,
        // because the row may be recycled from an order of another type. A type other than 1, 2 or
        // 3 leaves those views and the status text as the previous order left them.
        switch (orderListData.getOrder_type()) {
            case 1:// 待支付
                holder.layout.setVisibility(View.VISIBLE);
                holder.signLayout.setVisibility(View.GONE);
                holder.signImageIcon.setVisibility(View.GONE);
                holder.tvClassJinE.setText(StatusData.setNumber(orderListData.getOrder_price()));
                holder.tvClassDian.setText(StatusData.setNumber1(orderListData.getOrder_price()));
                setTextViewColor(holder.tvClassYang, holder.tvClassJinE, holder.tvClassDian, Color.parseColor("#FF9900"));
                holder.tvItemOrderType.setText("待支付");
                holder.tvItemOrderType.setTextColor(Color.parseColor("#F24949"));
                holder.tvItemOrderType.setBackgroundResource(R.drawable.shape_order_type_not_pay);
                break;
            case 2:// 已支付
                // For a paid order the sign views can appear only when qys_switch is non-zero.
                // Lock status 0 or 1 shows signLayout, status 4 shows signImageIcon, and any other
                // status hides both.
                if (orderListData.qys_switch == 0) {
                    holder.signLayout.setVisibility(View.GONE);
                    holder.signImageIcon.setVisibility(View.GONE);
                } else {
                    if (orderListData.getContract_lock_status() == 0 || orderListData.getContract_lock_status() == 1) {
                        holder.signLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.signLayout.setVisibility(View.GONE);
                    }
                    if (orderListData.getContract_lock_status() == 4) {
                        holder.signImageIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.signImageIcon.setVisibility(View.GONE);
                    }
                }
                holder.layout.setVisibility(View.GONE);
                holder.tvClassJinE.setText(StatusData.setNumber(orderListData.getOrder_price()));
                holder.tvClassDian.setText(StatusData.setNumber1(orderListData.getOrder_price()));
                holder.tvItemOrderType.setText("已支付");
                holder.tvItemOrderType.setTextColor(Color.parseColor("#626273"));
                holder.tvItemOrderType.setBackgroundResource(R.drawable.shape_order_type_pay);
                setTextViewColor(holder.tvClassYang, holder.tvClassJinE, holder.tvClassDian, Color.parseColor("#14CC61"));
                break;
            case 3:// 已过期
                holder.layout.setVisibility(View.GONE);
                holder.signLayout.setVisibility(View.GONE);
                holder.signImageIcon.setVisibility(View.GONE);
                holder.tvClassJinE.setText(StatusData.setNumber(orderListData.getOrder_price()));
                holder.tvClassDian.setText(StatusData.setNumber1(orderListData.getOrder_price()));
                holder.tvItemOrderType.setText("已过期");
                holder.tvItemOrderType.setTextColor(Color.parseColor("#626273"));
                holder.tvItemOrderType.setBackgroundResource(R.drawable.shape_order_type_pay);
                setTextViewColor(holder.tvClassYang, holder.tvClassJinE, holder.tvClassDian, Color.parseColor("#737899"));
                break;
        }


        // Only statuses 0 and 1 set this text; any other value keeps the text from the row's
        // previous bind.
        if (orderListData.getLesson_online_status() == 0) {
            holder.tvOnLine.setText("面授");
        } else if (orderListData.getLesson_online_status() == 1) {
            holder.tvOnLine.setText("在线");
        }


        try {
            // Order time is held in seconds and multiplied by 1000L to get milliseconds, for
            // example 90 becomes 90,000. The long literal keeps the product in long arithmetic. If
            // parsing fails, the stack trace is printed and the time text is left unchanged.
            holder.tvItemOrderTime.setText("订单时间: " + DateTime.longToString(orderListData.getOrder_time() * 1000L, "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tvClassName.setText("订单流水号：" + orderListData.getOrder_id());
        holder.tvClassType.setText(orderListData.getLesson_type_name());

        if (holder.layout.getVisibility() == View.VISIBLE) {

        }

        // Listeners are set again on every bind so a recycled row never keeps the previous order's
        // id. The pay button opens OrderXqActivity with the order's class type and id as extras.
        holder.gotoPay.setOnClickListener(v -> {
            Intent intent = new Intent(context, OrderXqActivity.class);
            intent.putExtra("class_type", orderListData.getClass_type());
            intent.putExtra("order_id", orderListData.getOrder_id());
            context.startActivity(intent);
        });

        // Each bind creates a new MyOnClickOrderId that holds this row's order id.
        holder.quxiaoPay.setOnClickListener(new MyOnClickOrderId(orderListData.getOrder_id(), context));

        return view;
    }


    private void setTextViewColor(TextView tvYang, TextView tvJia, TextView tvDian, int color) {
        tvYang.setTextColor(color);
        tvJia.setTextColor(color);
        tvDian.setTextColor(color);
    }


    /**
     * Drops any pending post of runnable from handler. Each time runnable runs it posts itself
     * again 1000 ms later, so this call is what stops that loop.
     */
    public void removeTimer() {
        handler.removeCallbacks(runnable);
    }


    private Runnable runnable = new Runnable() {
        public void run() {
            handler.postDelayed(this, 1000);
        }
    };

    public void cancelAllTimers() {

    }

    public void removeOneTimer(TextView mTextView) {

    }

    /**
     * Sends the delete request, then shows the progress dialog on the BaseActivity context. The
     * handler dismisses that dialog as soon as any reply arrives, before it looks at the result.
     */
    private static void delOrder(final long order_id, final Context context) {
        List<NameValuePair> params = new ArrayList<>();
        StudentData studentData = StorageManager.loadStu(101);
        params.add(new BasicNameValuePair("order_id", "" + order_id));
        params.add(new BasicNameValuePair("student_code", studentData.getStudent_code()));
        new HttpConnectionUtils(new AbsHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    ((BaseActivity) context).dissDialog();
                    String result = (String) msg.obj;
                    // Only a message with what 2 has its body parsed, and an empty result is
                    // skipped. Code 0 notifies the listener; any other code passes the server's
                    // message field to Tools.showInfo.
                    if (msg.what == 2) {
                        try {
                            if (!Tools.isNull(result)) {
                                JSONObject obj = new JSONObject(result);
                                if (obj.getInt("code") == 0) {
                                    if (mOrderIdListener != null) {
                                        mOrderIdListener.orderDelSuccess();
                                    }
                                } else {
                                    Tools.showInfo(Latte.getApplication(), obj.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            ExceptionUtil.handle(e);
                        }
                    }
                } catch (Exception e) {
                    ExceptionUtil.handle(e);
                }
            }

        }).postParams(Api.ORDER_ID_DELETE, params);
        ((BaseActivity) context).showDialog((BaseActivity) context);
    }

    /**
     * Looks up each child view once, when the row is inflated, so getView only reads fields on
     * recycled rows.
     */
    class MyHolder {

        TextView tvTime;
        TextView tvType;
        TextView tvClassName;
        TextView tvClassType;
        TextView tvOnLine;
        TextView tvItemOrderTime;
        TextView tvItemOrderType;
        TextView tvClassYang;
        TextView tvClassJinE;
        TextView tvClassDian;
        TextView tvDaoTime;
        RelativeLayout titleLayour;
        RelativeLayout layout;
        Button gotoPay;
        Button quxiaoPay;
        RelativeLayout signLayout;
        AppCompatImageView signImageIcon;



        public MyHolder(View v) {
            tvTime = v.findViewById(R.id.item_dingdan_time);
            tvType = v.findViewById(R.id.item_dingdan_type);
            tvClassName = v.findViewById(R.id.item_frag_class_name);
            tvOnLine = v.findViewById(R.id.item_frag_class_leixing);
            tvClassType = v.findViewById(R.id.item_frag_class_type);
            tvItemOrderType = v.findViewById(R.id.item_order_type);
            tvItemOrderTime = v.findViewById(R.id.item_order_time);
            titleLayour = v.findViewById(R.id.item_title_layout_bg);
            tvClassYang = v.findViewById(R.id.item_order_money_yang);
            tvClassJinE = v.findViewById(R.id.item_order_money_jin);
            tvClassDian = v.findViewById(R.id.item_order_money_dian);
            layout = v.findViewById(R.id.item_dingdan_pay_layout);
            tvDaoTime = v.findViewById(R.id.item_dingdan_daojishi);
            gotoPay = v.findViewById(R.id.item_pay_dingdan);
            quxiaoPay = v.findViewById(R.id.item_quxiao_btn);
            signLayout = v.findViewById(R.id.item_dingdan_pay_success_layout);
            signImageIcon = v.findViewById(R.id.order_list_account_sign_img);
        }
    }


    /**
     * Shows the remaining time on mTv as hours, minutes and seconds on each tick, and on finish
     * reports to ShuaxinListview.
     */
    class MyCountDownTimer extends CountDownTimer {

        private TextView mTv;
        private long countDownInterval;

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔时间  这两个参数的单位是毫秒
         */
        public MyCountDownTimer(int type, long millisInFuture, long countDownInterval, TextView mTv) {
            super(millisInFuture, countDownInterval);
            this.countDownInterval = countDownInterval;
            this.mTv = mTv;
        }

        // 计时过程
        @Override
        public void onTick(long millisUntilFinished) {
            String hour;
            String minute;
            String second;

            // The remaining time is first turned into a count of intervals, so the fields below
            // are hours, minutes and seconds only when the interval is 1000 ms. For example,
            // 3,725,000 ms with a 1000 ms interval gives 3725, which yields hour 1, minute 2,
            // second 5 and the text 01:02:05. Hours are not wrapped at 24, and each field gets a
            // leading zero only when it is below 10.
            long hour1 = ((millisUntilFinished / countDownInterval) / (3600));  // 时
            long minute1 = ((millisUntilFinished / countDownInterval) / 60) % 60;  // 分
            long second1 = ((millisUntilFinished / countDownInterval) % 60);  // 秒
            if (minute1 < 10) {
                minute = "0" + minute1;
            } else {
                minute = "" + minute1;
            }

            if (second1 < 10) {
                second = "0" + second1;
            } else {
                second = "" + second1;
            }

            if (hour1 < 10) {
                hour = "0" + hour1;
            } else {
                hour = "" + hour1;
            }
            mTv.setText("剩余  " + hour + ":" + minute + ":" + second);
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            // Writes the end text, then calls removeOneTimer and, when it is set, the
            // ShuaxinListview callback, so the owner can react to the expiry.
            mTv.setText("倒计时结束");
            removeOneTimer(mTv);
            if (mShuaxinListview != null) {
                mShuaxinListview.timeEnd();
            }
        }
    }

    public void setOrderIdListener(MyOrderIdListener orderIdListener) {
        mOrderIdListener = orderIdListener;
    }

    /**
     * Static, so it holds no reference to the adapter. It keeps only the order id and context
     * captured when the row was bound.
     */
    static class MyOnClickOrderId implements View.OnClickListener {

        private long orderId;
        private Context mContext;

        public MyOnClickOrderId(long id, Context context) {
            orderId = id;
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            initDialog(orderId, mContext);
        }
    }

    /**
     * Builds the confirmation dialog from dialog_list_jy_del. Cancel only dismisses it, while
     * submit dismisses it first and then starts the delete request.
     */
    private static void initDialog(final long orderId, final Context context) {
        final Dialog dialog = Tools.showDialog(context);
        View view = Tools.showYzmDialog(context, R.layout.dialog_list_jy_del, dialog);
        TextView mContent = view.findViewById(R.id.dialog_content);
        Button dialog_cancel = view.findViewById(R.id.dialog_cancel);
        Button dialog_submit = view.findViewById(R.id.dialog_submit);
        mContent.setText("您确认要删除该订单？");

        dialog_cancel.setOnClickListener(v1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        dialog_submit.setOnClickListener(v1 -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            //调接口
            delOrder(orderId, context);
        });
    }

    /**
     * Called only after the server answers a delete with code 0.
     */
    public interface MyOrderIdListener {
        void orderDelSuccess();
    }


    /**
     * Called from MyCountDownTimer.onFinish when a countdown reaches zero.
     */
    public interface ShuaxinListview {
        void timeEnd();
    }
}
