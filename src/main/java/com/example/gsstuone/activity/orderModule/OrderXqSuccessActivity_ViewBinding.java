/*
 * Binds the views of OrderXqSuccessActivity's order detail screen into that activity's fields,
 * with one click listener on the pay button, and clears them in unbind. Every lookup is required
 * and type-checked under the source view, and throws if an id is missing or has the wrong type.
 * Only order_xq_pay_btn gets a listener, so it is the only view kept in this binding for unbind to
 * detach. As in the payment screen binding, unbind works once and then throws
 * IllegalStateException.
 */
package com.example.gsstuone.activity.orderModule;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.example.gsstuone.R;
import com.example.view.MyGridView;

public class OrderXqSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and treats null as already cleared.
   */
  private OrderXqSuccessActivity target;

  /**
   * Kept only so unbind can remove the pay button's listener after target.order_xq_pay_btn is
   * nulled.
   */
  private View view_order_xq_pay_btn;

  /**
   * Binds against the window's decor view, so the layout must already be set, or the required
   * lookups throw.
   */
  public OrderXqSuccessActivity_ViewBinding(OrderXqSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the pay button's listener can capture it.
   */
  public OrderXqSuccessActivity_ViewBinding(final OrderXqSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.ordering_xq_jiu_class_mx = Utils.findRequiredViewAsType(source, R.id.ordering_xq_jiu_class_mx, "field 'ordering_xq_jiu_class_mx'", LinearLayoutCompat.class);
    target.ordering_xq_jiu_mingxi = Utils.findRequiredViewAsType(source, R.id.ordering_xq_jiu_mingxi, "field 'ordering_xq_jiu_mingxi'", LinearLayoutCompat.class);
    // The pay button is cast to Button here, whereas the payment screen binding casts the same id
    // to RelativeLayout, so each layout has to match its own binding.
    view = Utils.findRequiredView(source, R.id.order_xq_pay_btn, "field 'order_xq_pay_btn' and method 'submitPayClick'");
    target.order_xq_pay_btn = Utils.castView(view, R.id.order_xq_pay_btn, "field 'order_xq_pay_btn'", Button.class);
    view_order_xq_pay_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debounced click calls submitPayClick with no arguments. Repeat taps before the main
        // thread re-enables clicks are dropped.
        target.submitPayClick();
      }
    });
    target.mOneGrid = Utils.findRequiredViewAsType(source, R.id.order_class_name, "field 'mOneGrid'", MyGridView.class);
    target.ordering_yijiao_yhq_layout = Utils.findRequiredViewAsType(source, R.id.ordering_yijiao_yhq_layout, "field 'ordering_yijiao_yhq_layout'", LinearLayoutCompat.class);
    target.ordering_yijiao_yhq_tv = Utils.findRequiredViewAsType(source, R.id.ordering_yijiao_yhq_tv, "field 'ordering_yijiao_yhq_tv'", TextView.class);
    target.orderingTime = Utils.findRequiredViewAsType(source, R.id.ordering_time, "field 'orderingTime'", TextView.class);
    // order_xq_address_layout is bound here without a click listener, unlike on the payment
    // screen, where it calls selectAddress.
    target.orderIngAddress = Utils.findRequiredViewAsType(source, R.id.order_xq_address_layout, "field 'orderIngAddress'", LinearLayoutCompat.class);
    target.orderingAddressName = Utils.findRequiredViewAsType(source, R.id.ordering_name_and_phone, "field 'orderingAddressName'", AppCompatTextView.class);
    target.orderingAddressInfo = Utils.findRequiredViewAsType(source, R.id.ordering_address_info, "field 'orderingAddressInfo'", AppCompatTextView.class);
    // Field names and ids differ from here on: for example, orderQianyueMoney reads from
    // ordering_qianyue_tv, so renaming the id means editing the binding, not the field.
    target.orderQianyueMoney = Utils.findRequiredViewAsType(source, R.id.ordering_qianyue_tv, "field 'orderQianyueMoney'", TextView.class);
    target.orderQianyueMoneyFloat = Utils.findRequiredViewAsType(source, R.id.ordering_qianyue_tv_float, "field 'orderQianyueMoneyFloat'", TextView.class);
    target.orderYiJiaoMoney = Utils.findRequiredViewAsType(source, R.id.ordering_yijiao_tv, "field 'orderYiJiaoMoney'", TextView.class);
    target.orderYiJiaoMoneyFloat = Utils.findRequiredViewAsType(source, R.id.ordering_yijiao_float, "field 'orderYiJiaoMoneyFloat'", TextView.class);
    target.orderYingJiaoMoney = Utils.findRequiredViewAsType(source, R.id.ordering_yingjiao_tv, "field 'orderYingJiaoMoney'", TextView.class);
    target.orderYingJiaoMoneyFloat = Utils.findRequiredViewAsType(source, R.id.ordering_yingjiao_tv_float, "field 'orderYingJiaoMoneyFloat'", TextView.class);
    target.new_ban_feiyongmingxi = Utils.findRequiredViewAsType(source, R.id.new_ban_feiyongmingxi, "field 'new_ban_feiyongmingxi'", LinearLayoutCompat.class);
    target.order_xq_new_mingxi = Utils.findRequiredViewAsType(source, R.id.order_xq_new_mingxi, "field 'order_xq_new_mingxi'", LinearLayoutCompat.class);
    target.order_xq_class_dan_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_dan_price, "field 'order_xq_class_dan_price'", TextView.class);
    target.order_xq_class_ci_num = Utils.findRequiredViewAsType(source, R.id.order_xq_class_ci_num, "field 'order_xq_class_ci_num'", TextView.class);
    target.order_xq_class_zong_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_zong_price, "field 'order_xq_class_zong_price'", TextView.class);
    // The coupon rows use the coupon ids here, whereas the payment screen binding uses the yhq
    // ids.
    target.order_xq_class_coupon_layout = Utils.findRequiredViewAsType(source, R.id.order_xq_class_coupon_layout, "field 'order_xq_class_coupon_layout'", LinearLayoutCompat.class);
    target.order_xq_class_coupon_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_coupon_price, "field 'order_xq_class_coupon_price'", TextView.class);
    target.order_xq_class_shijiao_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_shijiao_price, "field 'order_xq_class_shijiao_price'", TextView.class);
  }

  /**
   * Nulls all 24 target fields, then detaches the pay button listener.
   */
  @Override
  public void unbind() {
    OrderXqSuccessActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ordering_xq_jiu_class_mx = null;
    target.ordering_xq_jiu_mingxi = null;
    target.order_xq_pay_btn = null;
    target.mOneGrid = null;
    target.ordering_yijiao_yhq_layout = null;
    target.ordering_yijiao_yhq_tv = null;
    target.orderingTime = null;
    target.orderIngAddress = null;
    target.orderingAddressName = null;
    target.orderingAddressInfo = null;
    target.orderQianyueMoney = null;
    target.orderQianyueMoneyFloat = null;
    target.orderYiJiaoMoney = null;
    target.orderYiJiaoMoneyFloat = null;
    target.orderYingJiaoMoney = null;
    target.orderYingJiaoMoneyFloat = null;
    target.new_ban_feiyongmingxi = null;
    target.order_xq_new_mingxi = null;
    target.order_xq_class_dan_price = null;
    target.order_xq_class_ci_num = null;
    target.order_xq_class_zong_price = null;
    target.order_xq_class_coupon_layout = null;
    target.order_xq_class_coupon_price = null;
    target.order_xq_class_shijiao_price = null;

    // The listener captures target, so removing it drops the button's reference to the activity.
    view_order_xq_pay_btn.setOnClickListener(null);
    view_order_xq_pay_btn = null;
  }
}
