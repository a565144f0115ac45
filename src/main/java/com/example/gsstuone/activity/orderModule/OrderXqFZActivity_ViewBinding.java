/*
 * Binds the views of OrderXqFZActivity's order payment screen into that activity's fields, sends
 * eight clickable views to its handler methods, and undoes both in unbind. The two-argument
 * constructor looks up each id under the source view. The required lookups throw if an id is
 * missing or its view has a different type, and the quoted text names the field or method in that
 * error. Each view that gets a listener is also kept in a private view_* field, so unbind can
 * remove the listener after the target's fields are nulled. A binding can be unbound once; a
 * second call throws IllegalStateException.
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

public class OrderXqFZActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set back to null by unbind. A null value is how unbind tells that
   * the bindings were already cleared.
   */
  private OrderXqFZActivity target;

  /**
   * The view_* fields hold only the views that carry click listeners. They are separate from the
   * target's fields because unbind nulls those first and still needs these references to detach
   * each listener.
   */
  private View view_order_xq_zhifubao_layout;

  private View view_order_xq_weixinpay_layout;

  private View view_order_xq_pay_btn;

  private View view_order_xq_jiazhangxuzhi;

  private View view_order_xq_address_layout;

  private View view_order_xq_checkbox_readed_layout;

  private View view_order_xq_money_click;

  private View view_order_xq_money_click_b;

  /**
   * Binds against the window's decor view, so it has to run after the layout is in place.
   * Otherwise each required lookup fails and the constructor throws.
   */
  public OrderXqFZActivity_ViewBinding(OrderXqFZActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it. source is the root searched
   * for every id.
   */
  public OrderXqFZActivity_ViewBinding(final OrderXqFZActivity target, View source) {
    this.target = target;

    View view;
    // A plain lookup with a type check: the view found under order_class_name must be a
    // MyGridView, or the binding fails here.
    target.mOneGrid = Utils.findRequiredViewAsType(source, R.id.order_class_name, "field 'mOneGrid'", MyGridView.class);
    target.mMoneyImg = Utils.findRequiredViewAsType(source, R.id.order_xq_money_img, "field 'mMoneyImg'", ImageView.class);
    // Lookup and cast are two steps here because the same view is stored twice: once typed as
    // RelativeLayout on the target, and once as a plain View in view_order_xq_money_click for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.order_xq_money_click, "field 'mAccountLayout' and method 'accountClick'");
    target.mAccountLayout = Utils.castView(view, R.id.order_xq_money_click, "field 'mAccountLayout'", RelativeLayout.class);
    view_order_xq_money_click = view;
    // DebouncingOnClickListener shares one enabled flag across all of its instances. After a
    // click, further clicks on any such view are dropped until the main thread re-enables the
    // flag, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both money rows call the same accountClick, and the clicked view p0 is the only argument
        // that tells them apart.
        target.accountClick(p0);
      }
    });
    // The second money row (_b ids) repeats the same lookup, cast and listener pattern as the
    // first.
    target.mMoneyBImg = Utils.findRequiredViewAsType(source, R.id.order_xq_money_img_b, "field 'mMoneyBImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.order_xq_money_click_b, "field 'mAccountBLayout' and method 'accountClick'");
    target.mAccountBLayout = Utils.castView(view, R.id.order_xq_money_click_b, "field 'mAccountBLayout'", RelativeLayout.class);
    view_order_xq_money_click_b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountClick(p0);
      }
    });
    target.orderQianyueMoney = Utils.findRequiredViewAsType(source, R.id.order_qianyue_money, "field 'orderQianyueMoney'", TextView.class);
    target.orderQianyueMoneyFloat = Utils.findRequiredViewAsType(source, R.id.order_qianyue_money_float, "field 'orderQianyueMoneyFloat'", TextView.class);
    target.orderAccoutBMoneyFloat = Utils.findRequiredViewAsType(source, R.id.order_accout_money_float_b, "field 'orderAccoutBMoneyFloat'", TextView.class);
    target.orderAccoutBMoney = Utils.findRequiredViewAsType(source, R.id.order_accout_money_b, "field 'orderAccoutBMoney'", TextView.class);
    target.orderAccoutMoneyFloat = Utils.findRequiredViewAsType(source, R.id.order_accout_money_float, "field 'orderAccoutMoneyFloat'", TextView.class);
    target.orderAccoutMoney = Utils.findRequiredViewAsType(source, R.id.order_accout_money, "field 'orderAccoutMoney'", TextView.class);
    target.orderYingJiaoMoneyFloat = Utils.findRequiredViewAsType(source, R.id.order_yingjiao_money_float, "field 'orderYingJiaoMoneyFloat'", TextView.class);
    target.orderYingJiaoMoney = Utils.findRequiredViewAsType(source, R.id.order_yingjiao_money, "field 'orderYingJiaoMoney'", TextView.class);
    // The id spelling orser_xq_daojishi is what the layout has to use, or this required lookup
    // throws.
    target.tvDjs = Utils.findRequiredViewAsType(source, R.id.orser_xq_daojishi, "field 'tvDjs'", TextView.class);
    // The WeChat pay row calls setWxSelect with no arguments, unlike accountClick, which receives
    // the view.
    view = Utils.findRequiredView(source, R.id.order_xq_weixinpay_layout, "field 'mWxLayout' and method 'setWxSelect'");
    target.mWxLayout = Utils.castView(view, R.id.order_xq_weixinpay_layout, "field 'mWxLayout'", RelativeLayout.class);
    view_order_xq_weixinpay_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setWxSelect();
      }
    });
    target.mWxImg = Utils.findRequiredViewAsType(source, R.id.order_xq_weixinpay_img, "field 'mWxImg'", ImageView.class);
    // The Alipay row has its own no-argument handler, setZfbSelect, separate from the WeChat one.
    view = Utils.findRequiredView(source, R.id.order_xq_zhifubao_layout, "field 'mZfbLayout' and method 'setZfbSelect'");
    target.mZfbLayout = Utils.castView(view, R.id.order_xq_zhifubao_layout, "field 'mZfbLayout'", RelativeLayout.class);
    view_order_xq_zhifubao_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setZfbSelect();
      }
    });
    target.mZfbImg = Utils.findRequiredViewAsType(source, R.id.order_xq_zhifubao_img, "field 'mZfbImg'", ImageView.class);
    // The pay button is bound as a RelativeLayout rather than a Button, so the layout has to use
    // that type at order_xq_pay_btn.
    view = Utils.findRequiredView(source, R.id.order_xq_pay_btn, "field 'mBtuGotoPay' and method 'submitPayClick'");
    target.mBtuGotoPay = Utils.castView(view, R.id.order_xq_pay_btn, "field 'mBtuGotoPay'", RelativeLayout.class);
    view_order_xq_pay_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPayClick();
      }
    });
    // A TextView that is also clickable: tapping it calls setJzxz.
    view = Utils.findRequiredView(source, R.id.order_xq_jiazhangxuzhi, "field 'tvJzxz' and method 'setJzxz'");
    target.tvJzxz = Utils.castView(view, R.id.order_xq_jiazhangxuzhi, "field 'tvJzxz'", TextView.class);
    view_order_xq_jiazhangxuzhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setJzxz();
      }
    });
    // Both checkboxes are bound without listeners. Taps on the readed layout row below reach
    // readedCheckBox, not these boxes directly.
    target.mOrderBox = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox, "field 'mOrderBox'", AppCompatCheckBox.class);
    target.mOrderReadBox = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox_readed, "field 'mOrderReadBox'", AppCompatCheckBox.class);
    target.orderPayTvFloat = Utils.findRequiredViewAsType(source, R.id.order_pay_tv_float, "field 'orderPayTvFloat'", TextView.class);
    target.orderPayTv = Utils.findRequiredViewAsType(source, R.id.order_pay_tv, "field 'orderPayTv'", TextView.class);
    // This field takes its name from the layout id, and the clicked row calls readedCheckBox.
    view = Utils.findRequiredView(source, R.id.order_xq_checkbox_readed_layout, "field 'order_xq_checkbox_readed_layout' and method 'readedCheckBox'");
    target.order_xq_checkbox_readed_layout = Utils.castView(view, R.id.order_xq_checkbox_readed_layout, "field 'order_xq_checkbox_readed_layout'", LinearLayoutCompat.class);
    view_order_xq_checkbox_readed_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readedCheckBox();
      }
    });
    // Tapping the address layout calls selectAddress. Its text children are bound further down as
    // orderXqAddressInfo and orderXqAddressName.
    view = Utils.findRequiredView(source, R.id.order_xq_address_layout, "field 'orderXqAddress' and method 'selectAddress'");
    target.orderXqAddress = Utils.castView(view, R.id.order_xq_address_layout, "field 'orderXqAddress'", LinearLayoutCompat.class);
    view_order_xq_address_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAddress();
      }
    });
    // From here to the end are plain typed lookups with no listeners, so unbind only nulls them.
    target.order_xq_class_ci_num = Utils.findRequiredViewAsType(source, R.id.order_xq_class_ci_num, "field 'order_xq_class_ci_num'", TextView.class);
    target.order_xq_class_dan_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_dan_price, "field 'order_xq_class_dan_price'", TextView.class);
    target.order_xq_class_zong_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_zong_price, "field 'order_xq_class_zong_price'", TextView.class);
    target.order_xq_class_shijiao_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_shijiao_price, "field 'order_xq_class_shijiao_price'", TextView.class);
    target.order_xq_class_yhq_layout = Utils.findRequiredViewAsType(source, R.id.order_xq_class_yhq_layout, "field 'order_xq_class_yhq_layout'", LinearLayoutCompat.class);
    target.order_youhui_money_layout = Utils.findRequiredViewAsType(source, R.id.order_youhui_money_layout, "field 'order_youhui_money_layout'", LinearLayoutCompat.class);
    target.order_xq_class_yhq_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_yhq_price, "field 'order_xq_class_yhq_price'", TextView.class);
    target.jiu_ban_feiyongmingxi = Utils.findRequiredViewAsType(source, R.id.jiu_ban_feiyongmingxi, "field 'jiu_ban_feiyongmingxi'", LinearLayoutCompat.class);
    target.new_ban_feiyongmingxi = Utils.findRequiredViewAsType(source, R.id.new_ban_feiyongmingxi, "field 'new_ban_feiyongmingxi'", LinearLayoutCompat.class);
    target.order_xq_jiu_mingxi = Utils.findRequiredViewAsType(source, R.id.order_xq_jiu_mingxi, "field 'order_xq_jiu_mingxi'", LinearLayoutCompat.class);
    target.order_xq_new_mingxi = Utils.findRequiredViewAsType(source, R.id.order_xq_new_mingxi, "field 'order_xq_new_mingxi'", LinearLayoutCompat.class);
    target.orderYiJiaoMoney = Utils.findRequiredViewAsType(source, R.id.order_yijiao_money, "field 'orderYiJiaoMoney'", TextView.class);
    target.orderYiJiaoMoneyFloat = Utils.findRequiredViewAsType(source, R.id.order_yijiao_money_float, "field 'orderYiJiaoMoneyFloat'", TextView.class);
    target.order_youhui_money = Utils.findRequiredViewAsType(source, R.id.order_youhui_money, "field 'order_youhui_money'", TextView.class);
    target.orderXqAddressInfo = Utils.findRequiredViewAsType(source, R.id.order_xq_address_info, "field 'orderXqAddressInfo'", AppCompatTextView.class);
    target.orderXqAddressName = Utils.findRequiredViewAsType(source, R.id.order_xq_address_name, "field 'orderXqAddressName'", AppCompatTextView.class);
  }

  /**
   * Clears every field this binding set on the target, then detaches and drops the eight listened
   * views.
   */
  @Override
  public void unbind() {
    // A local copy keeps the target reachable for nulling its fields after this.target is cleared.
    OrderXqFZActivity target = this.target;
    // Unbinding twice is rejected: after the first call target is null and this line throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so that any later unbind call fails at the check above.
    this.target = null;

    // Nulling these stops the activity from holding references to the bound views.
    target.mOneGrid = null;
    target.mMoneyImg = null;
    target.mAccountLayout = null;
    target.mMoneyBImg = null;
    target.mAccountBLayout = null;
    target.orderQianyueMoney = null;
    target.orderQianyueMoneyFloat = null;
    target.orderAccoutBMoneyFloat = null;
    target.orderAccoutBMoney = null;
    target.orderAccoutMoneyFloat = null;
    target.orderAccoutMoney = null;
    target.orderYingJiaoMoneyFloat = null;
    target.orderYingJiaoMoney = null;
    target.tvDjs = null;
    target.mWxLayout = null;
    target.mWxImg = null;
    target.mZfbLayout = null;
    target.mZfbImg = null;
    target.mBtuGotoPay = null;
    target.tvJzxz = null;
    target.mOrderBox = null;
    target.mOrderReadBox = null;
    target.orderPayTvFloat = null;
    target.orderPayTv = null;
    target.order_xq_checkbox_readed_layout = null;
    target.orderXqAddress = null;
    target.order_xq_class_ci_num = null;
    target.order_xq_class_dan_price = null;
    target.order_xq_class_zong_price = null;
    target.order_xq_class_shijiao_price = null;
    target.order_xq_class_yhq_layout = null;
    target.order_youhui_money_layout = null;
    target.order_xq_class_yhq_price = null;
    target.jiu_ban_feiyongmingxi = null;
    target.new_ban_feiyongmingxi = null;
    target.order_xq_jiu_mingxi = null;
    target.order_xq_new_mingxi = null;
    target.orderYiJiaoMoney = null;
    target.orderYiJiaoMoneyFloat = null;
    target.order_youhui_money = null;
    target.orderXqAddressInfo = null;
    target.orderXqAddressName = null;

    // Each anonymous listener captures target, so removing it drops the view's reference to the
    // activity. The binding's own view reference is nulled right after.
    view_order_xq_zhifubao_layout.setOnClickListener(null);
    view_order_xq_zhifubao_layout = null;
    view_order_xq_weixinpay_layout.setOnClickListener(null);
    view_order_xq_weixinpay_layout = null;
    view_order_xq_pay_btn.setOnClickListener(null);
    view_order_xq_pay_btn = null;
    view_order_xq_jiazhangxuzhi.setOnClickListener(null);
    view_order_xq_jiazhangxuzhi = null;
    view_order_xq_address_layout.setOnClickListener(null);
    view_order_xq_address_layout = null;
    view_order_xq_checkbox_readed_layout.setOnClickListener(null);
    view_order_xq_checkbox_readed_layout = null;
    view_order_xq_money_click.setOnClickListener(null);
    view_order_xq_money_click = null;
    view_order_xq_money_click_b.setOnClickListener(null);
    view_order_xq_money_click_b = null;
  }
}
