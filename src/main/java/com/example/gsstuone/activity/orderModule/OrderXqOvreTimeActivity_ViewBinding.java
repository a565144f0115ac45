/*
 * Binds each view field of OrderXqOvreTimeActivity to its layout id and sends clicks on the
 * new-style button to gotoHome. Every lookup is required, so a missing id or a wrong view type
 * fails at bind time instead of leaving a null field. unbind clears all the fields and the click
 * listener, and it may run only once per binding.
 */
package com.example.gsstuone.activity.orderModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.MyGridView;

public class OrderXqOvreTimeActivity_ViewBinding implements Unbinder {
    private OrderXqOvreTimeActivity target;

    /**
     * Kept separately so unbind can remove the click listener after the target's own field has
     * been cleared.
     */
    private View orderedNewBtnView;

    public OrderXqOvreTimeActivity_ViewBinding(OrderXqOvreTimeActivity target) {
        // With only the activity given, the search root is its window decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public OrderXqOvreTimeActivity_ViewBinding(final OrderXqOvreTimeActivity target, View source) {
        this.target = target;

        target.mOneGrid = Utils.findRequiredViewAsType(source, R.id.order_class_name, "field 'mOneGrid'", MyGridView.class);
        target.orderQianyueMoney = Utils.findRequiredViewAsType(source, R.id.ordered_qianyue_tv, "field 'orderQianyueMoney'", TextView.class);
        target.orderQianyueMoneyFloat = Utils.findRequiredViewAsType(source, R.id.ordered_qianyue_tv_float, "field 'orderQianyueMoneyFloat'", TextView.class);
        target.orderYiJiaoMoney = Utils.findRequiredViewAsType(source, R.id.ordered_yijiao_tv, "field 'orderYiJiaoMoney'", TextView.class);
        target.orderYiJiaoMoneyFloat = Utils.findRequiredViewAsType(source, R.id.ordered_yijiao_tv_float, "field 'orderYiJiaoMoneyFloat'", TextView.class);
        target.orderYingJiaoMoney = Utils.findRequiredViewAsType(source, R.id.ordered_yingjiao_tv, "field 'orderYingJiaoMoney'", TextView.class);
        target.orderYingJiaoMoneyFloat = Utils.findRequiredViewAsType(source, R.id.ordered_yingjiao_tv_float, "field 'orderYingJiaoMoneyFloat'", TextView.class);
        target.order_xq_class_dan_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_dan_price, "field 'order_xq_class_dan_price'", TextView.class);
        target.order_xq_class_ci_num = Utils.findRequiredViewAsType(source, R.id.order_xq_class_ci_num, "field 'order_xq_class_ci_num'", TextView.class);
        target.order_xq_class_zong_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_zong_price, "field 'order_xq_class_zong_price'", TextView.class);
        target.mJiuClassMxLayout = Utils.findRequiredViewAsType(source, R.id.ordered_jiu_classmingxi, "field 'mJiuClassMxLayout'", LinearLayoutCompat.class);
        target.mJiuFymx = Utils.findRequiredViewAsType(source, R.id.ordered_feiyongmingxi, "field 'mJiuFymx'", LinearLayoutCompat.class);
        target.mNewClassMxLayout = Utils.findRequiredViewAsType(source, R.id.ordered_new_classmingxi, "field 'mNewClassMxLayout'", LinearLayoutCompat.class);
        target.mNewFymx = Utils.findRequiredViewAsType(source, R.id.new_ban_feiyongmingxi, "field 'mNewFymx'", LinearLayoutCompat.class);
        target.orderedJiuBtn = Utils.findRequiredViewAsType(source, R.id.order_xq_pay_btn, "field 'orderedJiuBtn'", RelativeLayout.class);
        // Fetched as a plain View first, because it serves both as a field and as the click
        // source; castView then checks its type.
        View view = Utils.findRequiredView(source, R.id.ordered_xq_once_pay, "field 'orderedNewBtn' and method 'gotoHome'");
        target.orderedNewBtn = Utils.castView(view, R.id.ordered_xq_once_pay, "field 'orderedNewBtn'", RelativeLayout.class);
        orderedNewBtnView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so
        // gotoHome is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoHome();
            }
        });
        target.order_xq_class_coupon_layout = Utils.findRequiredViewAsType(source, R.id.order_xq_class_coupon_layout, "field 'order_xq_class_coupon_layout'", LinearLayoutCompat.class);
        target.order_xq_class_coupon_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_coupon_price, "field 'order_xq_class_coupon_price'", TextView.class);
        target.ordered_yingjiao_coupon_layout = Utils.findRequiredViewAsType(source, R.id.ordered_yingjiao_coupon_layout, "field 'ordered_yingjiao_coupon_layout'", LinearLayoutCompat.class);
        target.ordered_yingjiao_coupon_tv = Utils.findRequiredViewAsType(source, R.id.ordered_yingjiao_coupon_tv, "field 'ordered_yingjiao_coupon_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderXqOvreTimeActivity target = this.target;
        // A second call finds target already null and throws, which stops a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOneGrid = null;
        target.orderQianyueMoney = null;
        target.orderQianyueMoneyFloat = null;
        target.orderYiJiaoMoney = null;
        target.orderYiJiaoMoneyFloat = null;
        target.orderYingJiaoMoney = null;
        target.orderYingJiaoMoneyFloat = null;
        target.order_xq_class_dan_price = null;
        target.order_xq_class_ci_num = null;
        target.order_xq_class_zong_price = null;
        target.mJiuClassMxLayout = null;
        target.mJiuFymx = null;
        target.mNewClassMxLayout = null;
        target.mNewFymx = null;
        target.orderedJiuBtn = null;
        target.orderedNewBtn = null;
        target.order_xq_class_coupon_layout = null;
        target.order_xq_class_coupon_price = null;
        target.ordered_yingjiao_coupon_layout = null;
        target.ordered_yingjiao_coupon_tv = null;

        // Removing the listener drops the anonymous class that holds the activity, so the view no
        // longer keeps it reachable.
        orderedNewBtnView.setOnClickListener(null);
        orderedNewBtnView = null;
    }
}
