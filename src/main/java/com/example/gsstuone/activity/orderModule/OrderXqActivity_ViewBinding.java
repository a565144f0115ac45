/*
 * Looks up the views of an OrderXqActivity layout by resource id, stores them in the activity's
 * fields, and attaches click listeners that forward to activity methods. The constructor does
 * every lookup and listener hookup in one pass. unbind undoes it by nulling the activity's fields
 * and detaching the eight listeners. The views that carry listeners are also kept in this object's
 * own fields, so unbind can reach them after the activity's fields are cleared. A binding may be
 * unbound only once; the `target` field doubles as the flag that records this.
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

public class OrderXqActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; set to null by unbind, and a null value is how a second unbind
   * call is detected.
   */
  private OrderXqActivity target;

  /**
   * Each of these private view fields holds one view that received a click listener, kept only so
   * unbind can remove that listener.
   */
  private View mAccountClickView;

  private View mAccountBClickView;

  private View mZfbClickView;

  private View mWxClickView;

  private View mPayBtnView;

  private View mJzxzView;

  private View mAddressView;

  private View mReadedContentView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the required lookups fail and throw.
   */
  public OrderXqActivity_ViewBinding(OrderXqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * `source` is the root searched for every id. Any missing id makes the ButterKnife lookup throw
   * IllegalStateException, and the quoted field or method text is used in that error message. A
   * view of the wrong class makes the cast step fail the same way, so construction either binds
   * everything or throws.
   */
  public OrderXqActivity_ViewBinding(final OrderXqActivity target, View source) {
    this.target = target;

    View view;
    target.mOneGrid = Utils.findRequiredViewAsType(source, R.id.order_class_name, "field 'mOneGrid'", MyGridView.class);
    // Views that are both a field and a click target are found first as plain Views and then cast.
    // This way the same object can be stored in the activity, kept locally, and given a listener.
    view = Utils.findRequiredView(source, R.id.order_xq_money_click, "field 'mAccountLayout' and method 'accountClick'");
    target.mAccountLayout = Utils.castView(view, R.id.order_xq_money_click, "field 'mAccountLayout'", RelativeLayout.class);
    mAccountClickView = view;
    // The debouncing listener from ButterKnife filters out rapid repeated clicks before doClick
    // runs. The clicked view is passed through so accountClick can tell which account row was
    // pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountClick(p0);
      }
    });
    target.mMoneyImg = Utils.findRequiredViewAsType(source, R.id.order_xq_money_img, "field 'mMoneyImg'", ImageView.class);
    // This second account row is bound to the same accountClick method as the first. The handler
    // must distinguish the two by the view argument p0, not by which listener fired.
    view = Utils.findRequiredView(source, R.id.order_xq_money_click_b, "field 'mAccountBLayout' and method 'accountClick'");
    target.mAccountBLayout = Utils.castView(view, R.id.order_xq_money_click_b, "field 'mAccountBLayout'", RelativeLayout.class);
    mAccountBClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountClick(p0);
      }
    });
    target.mMoneyBImg = Utils.findRequiredViewAsType(source, R.id.order_xq_money_img_b, "field 'mMoneyBImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.order_xq_zhifubao_layout, "field 'mZfbLayout' and method 'setZfbSelect'");
    target.mZfbLayout = Utils.castView(view, R.id.order_xq_zhifubao_layout, "field 'mZfbLayout'", RelativeLayout.class);
    mZfbClickView = view;
    // Unlike the account rows, the payment-method handlers take no arguments, so the clicked view
    // is dropped here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setZfbSelect();
      }
    });
    target.mZfbImg = Utils.findRequiredViewAsType(source, R.id.order_xq_zhifubao_img, "field 'mZfbImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.order_xq_weixinpay_layout, "field 'mWxLayout' and method 'setWxSelect'");
    target.mWxLayout = Utils.castView(view, R.id.order_xq_weixinpay_layout, "field 'mWxLayout'", RelativeLayout.class);
    mWxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWxSelect();
      }
    });
    target.mWxImg = Utils.findRequiredViewAsType(source, R.id.order_xq_weixinpay_img, "field 'mWxImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.order_xq_pay_btn, "field 'mBtuGotoPay' and method 'submitPayClick'");
    target.mBtuGotoPay = Utils.castView(view, R.id.order_xq_pay_btn, "field 'mBtuGotoPay'", RelativeLayout.class);
    mPayBtnView = view;
    // The pay button's handler is reached only through this listener; submitPayClick receives no
    // view and has to read any state it needs from the activity's bound fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPayClick();
      }
    });
    // Plain lookups for views the activity reads or updates but that get no listener from this
    // class. This includes the two checkboxes and their surrounding layouts.
    target.mOrderReadBox = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox_readed, "field 'mOrderReadBox'", AppCompatCheckBox.class);
    target.order_xq_checkbox_readed_layout = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox_readed_layout, "field 'order_xq_checkbox_readed_layout'", LinearLayoutCompat.class);
    target.mOrderBox = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox, "field 'mOrderBox'", AppCompatCheckBox.class);
    target.order_xq_checkbox_layout = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox_layout, "field 'order_xq_checkbox_layout'", LinearLayoutCompat.class);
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
    view = Utils.findRequiredView(source, R.id.order_xq_jiazhangxuzhi, "field 'tvJzxz' and method 'setJzxz'");
    target.tvJzxz = Utils.castView(view, R.id.order_xq_jiazhangxuzhi, "field 'tvJzxz'", TextView.class);
    mJzxzView = view;
    // The parent-notice text view is both stored as tvJzxz and made clickable. It is one of the
    // views whose listener unbind must detach.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // The address row is stored as a layout field and also forwards clicks to selectAddress. The
    // name and info text views bound next are separate lookups under the same root.
    view = Utils.findRequiredView(source, R.id.order_xq_address_layout, "field 'orderXqAddress' and method 'selectAddress'");
    target.orderXqAddress = Utils.castView(view, R.id.order_xq_address_layout, "field 'orderXqAddress'", LinearLayoutCompat.class);
    mAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // This view is bound only for its click method and gets no activity field. The local
    // mReadedContentView is therefore the only reference unbind can use to detach its listener.
    view = Utils.findRequiredView(source, R.id.order_xq_readed_content, "method 'readedCheckBox'");
    mReadedContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readedCheckBox();
      }
    });
  }

  /**
   * Clears the bindings made by the constructor. After it returns, the activity's view fields are
   * null, so activity code touching them would hit a NullPointerException.
   */
  @Override
  public void unbind() {
    OrderXqActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so even if a later step throws, the binding
    // still counts as cleared.
    this.target = null;

    // Each activity field assigned in the constructor is set back to null here, including the
    // fields that also back clickable views.
    target.mOneGrid = null;
    target.mAccountLayout = null;
    target.mMoneyImg = null;
    target.mAccountBLayout = null;
    target.mMoneyBImg = null;
    target.mZfbLayout = null;
    target.mZfbImg = null;
    target.mWxLayout = null;
    target.mWxImg = null;
    target.mBtuGotoPay = null;
    target.mOrderReadBox = null;
    target.order_xq_checkbox_readed_layout = null;
    target.mOrderBox = null;
    target.order_xq_checkbox_layout = null;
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

    // Every listener's anonymous class captures the final `target`, so a view keeps the activity
    // reachable until its listener is removed. Each of the eight listener views is detached and
    // then its local reference dropped.
    mAccountClickView.setOnClickListener(null);
    mAccountClickView = null;
    mAccountBClickView.setOnClickListener(null);
    mAccountBClickView = null;
    mZfbClickView.setOnClickListener(null);
    mZfbClickView = null;
    mWxClickView.setOnClickListener(null);
    mWxClickView = null;
    mPayBtnView.setOnClickListener(null);
    mPayBtnView = null;
    mJzxzView.setOnClickListener(null);
    mJzxzView = null;
    mAddressView.setOnClickListener(null);
    mAddressView = null;
    // The last detach covers the method-only binding, which has no activity field that could have
    // been used instead.
    mReadedContentView.setOnClickListener(null);
    mReadedContentView = null;
  }
}
