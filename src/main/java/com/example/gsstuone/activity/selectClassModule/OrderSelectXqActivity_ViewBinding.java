/*
 * Wires the views and click handlers of an OrderSelectXqActivity and removes that wiring again.
 * The constructor looks up each view id under a root view and stores it into a field of the
 * activity. For the ten clickable ids it also installs a debouncing listener that forwards the tap
 * to one of the activity's methods. Each clickable view is also kept in a private field here,
 * including the three the activity never gets as fields, because unbind must reach them to remove
 * their listeners. The activity's fields hold views only between construction and unbind, and a
 * second unbind call on the same instance throws.
 */
package com.example.gsstuone.activity.selectClassModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.example.gsstuone.R;

/**
 * Holds the bound activity and one reference per clickable view; target being null is how unbind
 * detects that it already ran.
 */
public class OrderSelectXqActivity_ViewBinding implements Unbinder {
  private OrderSelectXqActivity target;

  /**
   * Each view_* field mirrors a view that received a listener in the constructor. It is kept so
   * unbind can call setOnClickListener(null) on it even when the activity has no field of its own
   * for that view.
   */
  private View view_back_img;

  private View view_order_xq_money_click;

  private View view_order_xq_money_click_b;

  private View view_order_xq_zhifubao_layout;

  private View view_order_xq_weixinpay_layout;

  private View view_order_xq_checkbox_readed_layout;

  private View view_order_xq_pay_btn;

  private View view_order_selectxq_show_info;

  private View view_order_selectxq_address;

  private View view_order_selectxq_buy_btn;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set when this
   * runs, otherwise the required lookups below fail.
   */
  public OrderSelectXqActivity_ViewBinding(OrderSelectXqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds under any root view that holds these ids. Lookups run top to bottom, and the first
   * missing id or wrong view type throws IllegalStateException. Fields and listeners set before
   * that point stay in place, and since no instance is returned, nothing can unbind them.
   */
  public OrderSelectXqActivity_ViewBinding(final OrderSelectXqActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message; a layout without title_content
    // fails with a message naming 'title_content'.
    target.title_content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title_content'", TextView.class);
    target.order_selectxq_content_price = Utils.findRequiredViewAsType(source, R.id.order_selectxq_content_price, "field 'order_selectxq_content_price'", TextView.class);
    target.order_selectxq_content_num = Utils.findRequiredViewAsType(source, R.id.order_selectxq_content_num, "field 'order_selectxq_content_num'", TextView.class);
    target.order_selectxq_content_zong_price = Utils.findRequiredViewAsType(source, R.id.order_selectxq_content_zong_price, "field 'order_selectxq_content_zong_price'", TextView.class);
    target.order_selectxq_content_yingjiao_price = Utils.findRequiredViewAsType(source, R.id.order_selectxq_content_yingjiao_price, "field 'order_selectxq_content_yingjiao_price'", TextView.class);
    target.order_xq_class_yhq_layout = Utils.findRequiredViewAsType(source, R.id.order_xq_class_yhq_layout, "field 'order_xq_class_yhq_layout'", LinearLayoutCompat.class);
    target.order_xq_class_yhq_price = Utils.findRequiredViewAsType(source, R.id.order_xq_class_yhq_price, "field 'order_xq_class_yhq_price'", TextView.class);
    // Several field names differ from their ids, such as order_accout_money into
    // orderAccountPrice, order_pay_tv into mOrderPayPrice and item_fragment_class_me into
    // mTvSyNum. Renaming a layout id therefore means finding its lookup by id, not by field name.
    target.orderAccountPrice = Utils.findRequiredViewAsType(source, R.id.order_accout_money, "field 'orderAccountPrice'", AppCompatTextView.class);
    target.order_xq_money_img = Utils.findRequiredViewAsType(source, R.id.order_xq_money_img, "field 'order_xq_money_img'", AppCompatImageView.class);
    target.order_xq_money_img_b = Utils.findRequiredViewAsType(source, R.id.order_xq_money_img_b, "field 'order_xq_money_img_b'", AppCompatImageView.class);
    // For an id that is both a field and a click target, the view is fetched once untyped and then
    // cast for the field. A missing id produces a message naming both field and method, while a
    // wrong type names only the field.
    view = Utils.findRequiredView(source, R.id.order_xq_money_click, "field 'mAccountLayout' and method 'accoutPrice'");
    target.mAccountLayout = Utils.castView(view, R.id.order_xq_money_click, "field 'mAccountLayout'", RelativeLayout.class);
    view_order_xq_money_click = view;
    // The listener captures the final target parameter, not the field, so it keeps calling the
    // activity even after unbind nulls this.target. Only clearing the listener in unbind breaks
    // that link.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because order_xq_money_click_b below calls the same
        // accoutPrice method; the argument is what differs between the two rows.
        target.accoutPrice(p0);
      }
    });
    target.addressNameTel = Utils.findRequiredViewAsType(source, R.id.order_selectxq_address_nametel, "field 'addressNameTel'", AppCompatTextView.class);
    target.addressXxdz = Utils.findRequiredViewAsType(source, R.id.order_selectxq_address_xxdz, "field 'addressXxdz'", AppCompatTextView.class);
    // The weixinpay and zhifubao rows each call their own no-argument method, unlike the two money
    // rows, which share one handler.
    view = Utils.findRequiredView(source, R.id.order_xq_weixinpay_layout, "field 'order_xq_weixinpay_layout' and method 'weixin'");
    target.order_xq_weixinpay_layout = Utils.castView(view, R.id.order_xq_weixinpay_layout, "field 'order_xq_weixinpay_layout'", RelativeLayout.class);
    view_order_xq_weixinpay_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixin();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_xq_zhifubao_layout, "field 'order_xq_zhifubao_layout' and method 'zhifubao'");
    target.order_xq_zhifubao_layout = Utils.castView(view, R.id.order_xq_zhifubao_layout, "field 'order_xq_zhifubao_layout'", RelativeLayout.class);
    view_order_xq_zhifubao_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zhifubao();
      }
    });
    // These two images are plain fields; only the enclosing weixinpay and zhifubao layouts bound
    // above respond to taps.
    target.order_xq_weixinpay_img = Utils.findRequiredViewAsType(source, R.id.order_xq_weixinpay_img, "field 'order_xq_weixinpay_img'", AppCompatImageView.class);
    target.order_xq_zhifubao_img = Utils.findRequiredViewAsType(source, R.id.order_xq_zhifubao_img, "field 'order_xq_zhifubao_img'", AppCompatImageView.class);
    target.mOrderPayPrice = Utils.findRequiredViewAsType(source, R.id.order_pay_tv, "field 'mOrderPayPrice'", AppCompatTextView.class);
    target.orderAccountBPrice = Utils.findRequiredViewAsType(source, R.id.order_accout_money_b, "field 'orderAccountBPrice'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.order_xq_money_click_b, "field 'mAccountBLayout' and method 'accoutPrice'");
    target.mAccountBLayout = Utils.castView(view, R.id.order_xq_money_click_b, "field 'mAccountBLayout'", RelativeLayout.class);
    view_order_xq_money_click_b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accoutPrice(p0);
      }
    });
    // mOrderReadBox gets no listener from this binding. Only its surrounding
    // order_xq_checkbox_readed_layout is clickable, and that layout calls readedCheckBox.
    target.mOrderReadBox = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox_readed, "field 'mOrderReadBox'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.order_xq_checkbox_readed_layout, "field 'order_xq_checkbox_readed_layout' and method 'readedCheckBox'");
    target.order_xq_checkbox_readed_layout = Utils.castView(view, R.id.order_xq_checkbox_readed_layout, "field 'order_xq_checkbox_readed_layout'", LinearLayoutCompat.class);
    view_order_xq_checkbox_readed_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readedCheckBox();
      }
    });
    target.mOrderBox = Utils.findRequiredViewAsType(source, R.id.order_xq_checkbox, "field 'mOrderBox'", AppCompatCheckBox.class);
    target.item_xufei_layout = Utils.findRequiredViewAsType(source, R.id.order_selectxq_xufei_layout, "field 'item_xufei_layout'", LinearLayoutCompat.class);
    // The pay button is cast to RelativeLayout, so the layout must declare order_xq_pay_btn as a
    // RelativeLayout or a subclass, or castView throws.
    view = Utils.findRequiredView(source, R.id.order_xq_pay_btn, "field 'mBtuGotoPay' and method 'submitPayClick'");
    target.mBtuGotoPay = Utils.castView(view, R.id.order_xq_pay_btn, "field 'mBtuGotoPay'", RelativeLayout.class);
    view_order_xq_pay_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPayClick();
      }
    });
    // item_chaban_content, item_xiaoqu and title_content are also bound by the class-start
    // screen's binding, so both layouts must define these ids.
    target.item_chaban_content = Utils.findRequiredViewAsType(source, R.id.item_chaban_content, "field 'item_chaban_content'", AppCompatTextView.class);
    target.item_xiaoqu = Utils.findRequiredViewAsType(source, R.id.item_xiaoqu, "field 'item_xiaoqu'", AppCompatTextView.class);
    target.mianshou_class_tishi_layout = Utils.findRequiredViewAsType(source, R.id.mianshou_class_tishi_layout, "field 'mianshou_class_tishi_layout'", LinearLayoutCompat.class);
    target.order_selectxq_chaban_layout = Utils.findRequiredViewAsType(source, R.id.order_selectxq_chaban_layout, "field 'order_selectxq_chaban_layout'", LinearLayoutCompat.class);
    target.xufei_two_teacher = Utils.findRequiredViewAsType(source, R.id.xufei_two_teacher, "field 'xufei_two_teacher'", AppCompatTextView.class);
    target.xufei_one_teacher = Utils.findRequiredViewAsType(source, R.id.xufei_one_teacher, "field 'xufei_one_teacher'", AppCompatTextView.class);
    target.xufei_three_teacher = Utils.findRequiredViewAsType(source, R.id.xufei_three_teacher, "field 'xufei_three_teacher'", AppCompatTextView.class);
    target.mianshou_class_tishi = Utils.findRequiredViewAsType(source, R.id.mianshou_class_tishi, "field 'mianshou_class_tishi'", AppCompatTextView.class);
    // order_selectxq_address is the only address view with a handler; addressNameTel and
    // addressXxdz above are text fields only.
    view = Utils.findRequiredView(source, R.id.order_selectxq_address, "field 'order_selectxq_address' and method 'selectAddress'");
    target.order_selectxq_address = Utils.castView(view, R.id.order_selectxq_address, "field 'order_selectxq_address'", RelativeLayout.class);
    view_order_selectxq_address = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAddress();
      }
    });
    target.select_class_xq_price = Utils.findRequiredViewAsType(source, R.id.select_class_xq_price, "field 'select_class_xq_price'", AppCompatTextView.class);
    target.select_class_xq_price_layout = Utils.findRequiredViewAsType(source, R.id.select_class_xq_price_layout, "field 'select_class_xq_price_layout'", LinearLayoutCompat.class);
    target.order_selectxq_money_layout = Utils.findRequiredViewAsType(source, R.id.order_selectxq_money_layout, "field 'order_selectxq_money_layout'", LinearLayoutCompat.class);
    target.item_fragment_class_title = Utils.findRequiredViewAsType(source, R.id.item_fragment_class_title, "field 'item_fragment_class_title'", AppCompatTextView.class);
    target.item_fragment_class_school_layout = Utils.findRequiredViewAsType(source, R.id.item_fragment_class_school_layout, "field 'item_fragment_class_school_layout'", LinearLayoutCompat.class);
    target.item_fragment_class_time = Utils.findRequiredViewAsType(source, R.id.item_fragment_class_time, "field 'item_fragment_class_time'", AppCompatTextView.class);
    target.item_fragment_class_school = Utils.findRequiredViewAsType(source, R.id.item_fragment_class_school, "field 'item_fragment_class_school'", AppCompatTextView.class);
    target.item_fragment_class_keshi = Utils.findRequiredViewAsType(source, R.id.item_fragment_class_keshi, "field 'item_fragment_class_keshi'", AppCompatTextView.class);
    target.item_fragment_selectclass_me_layout = Utils.findRequiredViewAsType(source, R.id.item_fragment_selectclass_me_layout, "field 'item_fragment_selectclass_me_layout'", LinearLayoutCompat.class);
    target.mTvSyNum = Utils.findRequiredViewAsType(source, R.id.item_fragment_class_me, "field 'mTvSyNum'", AppCompatTextView.class);
    target.xufei_teacher_layout = Utils.findRequiredViewAsType(source, R.id.xufei_teacher_layout, "field 'xufei_teacher_layout'", LinearLayoutCompat.class);
    target.xufei_teacher_three_layout = Utils.findRequiredViewAsType(source, R.id.xufei_teacher_three_layout, "field 'xufei_teacher_three_layout'", LinearLayoutCompat.class);
    target.xufei_chaban_content = Utils.findRequiredViewAsType(source, R.id.xufei_chaban_content, "field 'xufei_chaban_content'", AppCompatTextView.class);
    // From here on the ids are click-only, and the activity gets no field for them. The view_*
    // fields are their only references, and unbind relies on them.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'backImg'");
    view_back_img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_selectxq_show_info, "method 'setJzxz'");
    view_order_selectxq_show_info = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setJzxz();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_selectxq_buy_btn, "method 'callBuy'");
    view_order_selectxq_buy_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callBuy();
      }
    });
  }

  /**
   * Undoes the constructor by nulling every view field on the activity and then removing every
   * listener. A second call throws IllegalStateException because target is cleared first.
   */
  @Override
  public void unbind() {
    // A local copy is needed because the field is cleared on the next line, but the activity's
    // fields still have to be nulled through it.
    OrderSelectXqActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_content = null;
    target.order_selectxq_content_price = null;
    target.order_selectxq_content_num = null;
    target.order_selectxq_content_zong_price = null;
    target.order_selectxq_content_yingjiao_price = null;
    target.order_xq_class_yhq_layout = null;
    target.order_xq_class_yhq_price = null;
    target.orderAccountPrice = null;
    target.order_xq_money_img = null;
    target.order_xq_money_img_b = null;
    target.mAccountLayout = null;
    target.addressNameTel = null;
    target.addressXxdz = null;
    target.order_xq_weixinpay_layout = null;
    target.order_xq_zhifubao_layout = null;
    target.order_xq_weixinpay_img = null;
    target.order_xq_zhifubao_img = null;
    target.mOrderPayPrice = null;
    target.orderAccountBPrice = null;
    target.mAccountBLayout = null;
    target.mOrderReadBox = null;
    target.order_xq_checkbox_readed_layout = null;
    target.mOrderBox = null;
    target.item_xufei_layout = null;
    target.mBtuGotoPay = null;
    target.item_chaban_content = null;
    target.item_xiaoqu = null;
    target.mianshou_class_tishi_layout = null;
    target.order_selectxq_chaban_layout = null;
    target.xufei_two_teacher = null;
    target.xufei_one_teacher = null;
    target.xufei_three_teacher = null;
    target.mianshou_class_tishi = null;
    target.order_selectxq_address = null;
    target.select_class_xq_price = null;
    target.select_class_xq_price_layout = null;
    target.order_selectxq_money_layout = null;
    target.item_fragment_class_title = null;
    target.item_fragment_class_school_layout = null;
    target.item_fragment_class_time = null;
    target.item_fragment_class_school = null;
    target.item_fragment_class_keshi = null;
    target.item_fragment_selectclass_me_layout = null;
    target.mTvSyNum = null;
    target.xufei_teacher_layout = null;
    target.xufei_teacher_three_layout = null;
    target.xufei_chaban_content = null;

    // Removing each listener drops the view's reference to an anonymous handler that holds the
    // activity. Nulling the view_* fields afterwards leaves this object holding no views.
    view_back_img.setOnClickListener(null);
    view_back_img = null;
    view_order_xq_money_click.setOnClickListener(null);
    view_order_xq_money_click = null;
    view_order_xq_money_click_b.setOnClickListener(null);
    view_order_xq_money_click_b = null;
    view_order_xq_zhifubao_layout.setOnClickListener(null);
    view_order_xq_zhifubao_layout = null;
    view_order_xq_weixinpay_layout.setOnClickListener(null);
    view_order_xq_weixinpay_layout = null;
    view_order_xq_checkbox_readed_layout.setOnClickListener(null);
    view_order_xq_checkbox_readed_layout = null;
    view_order_xq_pay_btn.setOnClickListener(null);
    view_order_xq_pay_btn = null;
    view_order_selectxq_show_info.setOnClickListener(null);
    view_order_selectxq_show_info = null;
    view_order_selectxq_address.setOnClickListener(null);
    view_order_selectxq_address = null;
    view_order_selectxq_buy_btn.setOnClickListener(null);
    view_order_selectxq_buy_btn = null;
  }
}
