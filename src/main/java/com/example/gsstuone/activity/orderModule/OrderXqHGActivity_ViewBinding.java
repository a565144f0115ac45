/*
 * Binds the order screen's views and click handlers onto an OrderXqHGActivity using ButterKnife's
 * Utils and DebouncingOnClickListener. The constructor looks up each view id under a source view,
 * casts it, and stores it in a field of the target. For eight clickable views it also installs a
 * listener that calls a method on the activity. unbind reverses this: it nulls every field on the
 * activity and detaches each listener. The constructor must run after the layout is in place, and
 * unbind may be called only once.
 */
package com.example.gsstuone.activity.orderModule;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.MyGridView;

/**
 * Holds the activity plus the eight views that got listeners, so unbind can reach them after
 * binding is done.
 */
public class OrderXqHGActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. Its being null is the only sign that
   * unbinding already happened.
   */
  private OrderXqHGActivity target;

  /**
   * Each View field below keeps a view that received a listener, because the activity's own fields
   * are nulled in unbind before the listeners are detached.
   */
  private View moneyClickView;

  private View moneyBClickView;

  private View zfbLayoutView;

  private View wxLayoutView;

  private View payBtnView;

  private View jzxzView;

  private View addressLayoutView;

  private View readedContentView;

  /**
   * Searches the activity's whole window from the decor view. If called before the content view is
   * set, the first required lookup fails.
   */
  public OrderXqHGActivity_ViewBinding(OrderXqHGActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding stops at the first failure. findRequiredView throws IllegalStateException when an id
   * is missing under source, and castView throws when the view has another type, so fields set
   * before that point stay assigned.
   */
  public OrderXqHGActivity_ViewBinding(final OrderXqHGActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener, before it is copied into the
    // matching View field.
    View view;
    // The quoted description is used only in the exception message when the lookup or cast fails.
    target.mOneGrid = Utils.findRequiredViewAsType(source, R.id.order_class_name, "field 'mOneGrid'", MyGridView.class);
    // One lookup serves both the field and the listener, so the field and the click target are the
    // same view instance.
    view = Utils.findRequiredView(source, R.id.order_xq_money_click, "field 'mAccountLayout' and method 'accountClick'");
    target.mAccountLayout = Utils.castView(view, R.id.order_xq_money_click, "field 'mAccountLayout'", RelativeLayout.class);
    moneyClickView = view;
    // The debouncing listener drops a second tap that lands before its reset has run, so a quick
    // double tap calls accountClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountClick(v);
      }
    });
    target.mMoneyImg = Utils.findRequiredViewAsType(source, R.id.order_xq_money_img, "field 'mMoneyImg'", ImageView.class);
    // This second layout also calls accountClick and passes the clicked view, so accountClick has
    // to tell the two layouts apart from its argument.
    view = Utils.findRequiredView(source, R.id.order_xq_money_click_b, "field 'mAccountBLayout' and method 'accountClick'");
    target.mAccountBLayout = Utils.castView(view, R.id.order_xq_money_click_b, "field 'mAccountBLayout'", RelativeLayout.class);
    moneyBClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accountClick(v);
      }
    });
    target.mMoneyBImg = Utils.findRequiredViewAsType(source, R.id.order_xq_money_img_b, "field 'mMoneyBImg'", ImageView.class);
    // Both payment layouts call handlers that take no argument. setZfbSelect and setWxSelect get
    // no view to tell them which one was clicked.
    view = Utils.findRequiredView(source, R.id.order_xq_zhifubao_layout, "field 'mZfbLayout' and method 'setZfbSelect'");
    target.mZfbLayout = Utils.castView(view, R.id.order_xq_zhifubao_layout, "field 'mZfbLayout'", RelativeLayout.class);
    zfbLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setZfbSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_xq_weixinpay_layout, "field 'mWxLayout' and method 'setWxSelect'");
    target.mWxLayout = Utils.castView(view, R.id.order_xq_weixinpay_layout, "field 'mWxLayout'", RelativeLayout.class);
    wxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWxSelect();
      }
    });
    target.mZfbImg = Utils.findRequiredViewAsType(source, R.id.order_xq_zhifubao_img, "field 'mZfbImg'", ImageView.class);
    target.mWxImg = Utils.findRequiredViewAsType(source, R.id.order_xq_weixinpay_img, "field 'mWxImg'", ImageView.class);
    // submitPayClick goes through the same debounce, so rapid taps on the pay button do not each
    // reach the handler.
    view = Utils.findRequiredView(source, R.id.order_xq_pay_btn, "field 'mBtuGotoPay' and method 'submitPayClick'");
    target.mBtuGotoPay = Utils.castView(view, R.id.order_xq_pay_btn, "field 'mBtuGotoPay'", RelativeLayout.class);
    payBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitPayClick();
      }
    });
    target.mOrderBox = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox, "field 'mOrderBox'", AppCompatCheckBox.class);
    target.mOrderReadBox = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox_readed, "field 'mOrderReadBox'", AppCompatCheckBox.class);
    // Only this layout is bound here. It gets no listener; clicks are wired on
    // order_xq_readed_content further down.
    target.order_xq_checkbox_readed_layout = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox_readed_layout, "field 'order_xq_checkbox_readed_layout'", LinearLayoutCompat.class);
    target.tvDjs = Utils.findRequiredViewAsType(source, R.id.orser_xq_daojishi, "field 'tvDjs'", TextView.class);
    target.orderQianyueMoney = Utils.findRequiredViewAsType(source, R.id.order_qianyue_money, "field 'orderQianyueMoney'", TextView.class);
    target.orderQianyueMoneyFloat = Utils.findRequiredViewAsType(source, R.id.order_qianyue_money_float, "field 'orderQianyueMoneyFloat'", TextView.class);
    target.orderYiJiaoMoney = Utils.findRequiredViewAsType(source, R.id.order_yijiao_money, "field 'orderYiJiaoMoney'", TextView.class);
    target.orderYiJiaoMoneyFloat = Utils.findRequiredViewAsType(source, R.id.order_yijiao_money_float, "field 'orderYiJiaoMoneyFloat'", TextView.class);
    target.orderYingJiaoMoney = Utils.findRequiredViewAsType(source, R.id.order_yingjiao_money, "field 'orderYingJiaoMoney'", TextView.class);
    target.orderYingJiaoMoneyFloat = Utils.findRequiredViewAsType(source, R.id.order_yingjiao_money_float, "field 'orderYingJiaoMoneyFloat'", TextView.class);
    target.orderAccoutMoney = Utils.findRequiredViewAsType(source, R.id.order_accout_money, "field 'orderAccoutMoney'", TextView.class);
    target.orderAccoutMoneyFloat = Utils.findRequiredViewAsType(source, R.id.order_accout_money_float, "field 'orderAccoutMoneyFloat'", TextView.class);
    target.orderAccoutBMoney = Utils.findRequiredViewAsType(source, R.id.order_accout_money_b, "field 'orderAccoutBMoney'", TextView.class);
    target.orderAccoutBMoneyFloat = Utils.findRequiredViewAsType(source, R.id.order_accout_money_float_b, "field 'orderAccoutBMoneyFloat'", TextView.class);
    target.orderPayTv = Utils.findRequiredViewAsType(source, R.id.order_pay_tv, "field 'orderPayTv'", TextView.class);
    target.orderPayTvFloat = Utils.findRequiredViewAsType(source, R.id.order_pay_tv_float, "field 'orderPayTvFloat'", TextView.class);
    // The view is cast to TextView and gets a listener at once, so tvJzxz and jzxzView refer to
    // the same instance.
    view = Utils.findRequiredView(source, R.id.order_xq_jiazhangxuzhi, "field 'tvJzxz' and method 'setJzxz'");
    target.tvJzxz = Utils.castView(view, R.id.order_xq_jiazhangxuzhi, "field 'tvJzxz'", TextView.class);
    jzxzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setJzxz();
      }
    });
    target.order_xq_class_dan_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_dan_price, "field 'order_xq_class_dan_price'", TextView.class);
    target.order_xq_class_ci_num = Utils.findRequiredViewAsType(source, R.id.order_xq_class_ci_num, "field 'order_xq_class_ci_num'", TextView.class);
    target.order_xq_class_zong_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_zong_price, "field 'order_xq_class_zong_price'", TextView.class);
    target.order_xq_jiu_mingxi = Utils.findRequiredViewAsType(source, R.id.order_xq_jiu_mingxi, "field 'order_xq_jiu_mingxi'", LinearLayoutCompat.class);
    target.order_xq_new_mingxi = Utils.findRequiredViewAsType(source, R.id.order_xq_new_mingxi, "field 'order_xq_new_mingxi'", LinearLayoutCompat.class);
    target.jiu_ban_feiyongmingxi = Utils.findRequiredViewAsType(source, R.id.jiu_ban_feiyongmingxi, "field 'jiu_ban_feiyongmingxi'", LinearLayoutCompat.class);
    target.new_ban_feiyongmingxi = Utils.findRequiredViewAsType(source, R.id.new_ban_feiyongmingxi, "field 'new_ban_feiyongmingxi'", LinearLayoutCompat.class);
    // The address layout is cast to LinearLayoutCompat, not RelativeLayout. If the layout XML
    // changes this view's type, castView will throw here.
    view = Utils.findRequiredView(source, R.id.order_xq_address_layout, "field 'orderXqAddress' and method 'selectAddress'");
    target.orderXqAddress = Utils.castView(view, R.id.order_xq_address_layout, "field 'orderXqAddress'", LinearLayoutCompat.class);
    addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAddress();
      }
    });
    target.orderXqAddressName = Utils.findRequiredViewAsType(source, R.id.order_xq_address_name, "field 'orderXqAddressName'", AppCompatTextView.class);
    target.orderXqAddressInfo = Utils.findRequiredViewAsType(source, R.id.order_xq_address_info, "field 'orderXqAddressInfo'", AppCompatTextView.class);
    target.order_xq_class_yhq_layout = Utils.findRequiredViewAsType(source, R.id.order_xq_class_yhq_layout, "field 'order_xq_class_yhq_layout'", LinearLayoutCompat.class);
    target.order_xq_class_yhq_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_yhq_price, "field 'order_xq_class_yhq_price'", TextView.class);
    target.order_youhui_money_layout = Utils.findRequiredViewAsType(source, R.id.order_youhui_money_layout, "field 'order_youhui_money_layout'", LinearLayoutCompat.class);
    target.order_youhui_money = Utils.findRequiredViewAsType(source, R.id.order_youhui_money, "field 'order_youhui_money'", TextView.class);
    target.order_xq_class_shijiao_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_shijiao_price, "field 'order_xq_class_shijiao_price'", TextView.class);
    // This view is bound only for its click handler. The activity has no field for it, and unbind
    // reaches it only through readedContentView.
    view = Utils.findRequiredView(source, R.id.order_xq_readed_content, "method 'readedCheckBox'");
    readedContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.readedCheckBox();
      }
    });
  }

  /**
   * A view added to the constructor also needs a null-out here. A clickable one also needs a
   * detach step below, or its listener keeps a reference to the activity.
   */
  @Override
  public void unbind() {
    OrderXqHGActivity target = this.target;
    // A second call sees the null target and throws, so callers have to unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field work, so a repeat call is caught even if the cleanup below throws
    // partway.
    this.target = null;

    // After this, code in the activity that touches these fields gets a NullPointerException. Any
    // later use of them has to check for unbinding first.
    target.mOneGrid = null;
    target.mAccountLayout = null;
    target.mMoneyImg = null;
    target.mAccountBLayout = null;
    target.mMoneyBImg = null;
    target.mZfbLayout = null;
    target.mWxLayout = null;
    target.mZfbImg = null;
    target.mWxImg = null;
    target.mBtuGotoPay = null;
    target.mOrderBox = null;
    target.mOrderReadBox = null;
    target.order_xq_checkbox_readed_layout = null;
    target.tvDjs = null;
    target.orderQianyueMoney = null;
    target.orderQianyueMoneyFloat = null;
    target.orderYiJiaoMoney = null;
    target.orderYiJiaoMoneyFloat = null;
    target.orderYingJiaoMoney = null;
    target.orderYingJiaoMoneyFloat = null;
    target.orderAccoutMoney = null;
    target.orderAccoutMoneyFloat = null;
    target.orderAccoutBMoney = null;
    target.orderAccoutBMoneyFloat = null;
    target.orderPayTv = null;
    target.orderPayTvFloat = null;
    target.tvJzxz = null;
    target.order_xq_class_dan_price = null;
    target.order_xq_class_ci_num = null;
    target.order_xq_class_zong_price = null;
    target.order_xq_jiu_mingxi = null;
    target.order_xq_new_mingxi = null;
    target.jiu_ban_feiyongmingxi = null;
    target.new_ban_feiyongmingxi = null;
    target.orderXqAddress = null;
    target.orderXqAddressName = null;
    target.orderXqAddressInfo = null;
    target.order_xq_class_yhq_layout = null;
    target.order_xq_class_yhq_price = null;
    target.order_youhui_money_layout = null;
    target.order_youhui_money = null;
    target.order_xq_class_shijiao_price = null;

    // Each anonymous listener holds the final target reference. Removing it lets the activity be
    // freed even if the view outlives it.
    moneyClickView.setOnClickListener(null);
    moneyClickView = null;
    moneyBClickView.setOnClickListener(null);
    moneyBClickView = null;
    zfbLayoutView.setOnClickListener(null);
    zfbLayoutView = null;
    wxLayoutView.setOnClickListener(null);
    wxLayoutView = null;
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    jzxzView.setOnClickListener(null);
    jzxzView = null;
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    // Last listener detached. Its View field is nulled as well, so this binding holds no view
    // references once unbind returns.
    readedContentView.setOnClickListener(null);
    readedContentView = null;
  }
}
