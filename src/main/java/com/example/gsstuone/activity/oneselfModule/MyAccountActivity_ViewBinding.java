/*
 * Connects MyAccountActivity's fields to its layout. These are a title, an account list, several
 * price texts, a price layout with an arrow image, and three alternative layouts for the account,
 * no-account and system-no-account states. Clicks on the back view go to back and the empty-state
 * button goes to gotoHome. Five other views all go to daOnclick, which receives the clicked view
 * and so can tell them apart by id. The binding is made once, when the activity binds its views.
 * unbind may then run once and clears every field and listener.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;
import com.example.view.MyListView;

public final class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  /**
   * Each of the seven View fields holds one clickable view, including the six with no activity
   * field. unbind needs every one of them to detach its listener.
   */
  private View viewBackTitle;

  private View viewTvJzxz;

  private View viewTvYouhui;

  private View viewTvMingxi;

  private View viewNotDataAddressBtn;

  private View viewPriceOneLayout;

  private View viewAccountBtn;

  /**
   * Uses the decor view as the root, so the content view must be set before binding or the
   * required lookups throw.
   */
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required, so a layout without any of these ids makes binding fail right
   * away instead of leaving a null field.
   */
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'titleContent'", TextView.class);
    target.mAccountLv = Utils.findRequiredViewAsType(source, R.id.account_lv, "field 'mAccountLv'", MyListView.class);
    target.account_zong_price = Utils.findRequiredViewAsType(source, R.id.account_zong_price, "field 'account_zong_price'", AppCompatTextView.class);
    target.account_sheng_price = Utils.findRequiredViewAsType(source, R.id.account_sheng_price, "field 'account_sheng_price'", AppCompatTextView.class);
    target.account_hao_price = Utils.findRequiredViewAsType(source, R.id.account_hao_price, "field 'account_hao_price'", AppCompatTextView.class);
    target.account_zhang_price = Utils.findRequiredViewAsType(source, R.id.account_zhang_price, "field 'account_zhang_price'", AppCompatTextView.class);
    target.account_img_down = Utils.findRequiredViewAsType(source, R.id.account_img_down, "field 'account_img_down'", AppCompatImageView.class);
    target.account_price_layout = Utils.findRequiredViewAsType(source, R.id.account_price_layout, "field 'account_price_layout'", LinearLayoutCompat.class);
    target.account_a_price = Utils.findRequiredViewAsType(source, R.id.account_a_price, "field 'account_a_price'", TextView.class);
    target.account_b_price = Utils.findRequiredViewAsType(source, R.id.account_b_price, "field 'account_b_price'", TextView.class);
    target.have_accout_layout = Utils.findRequiredViewAsType(source, R.id.have_accout_layout, "field 'have_accout_layout'", LinearLayoutCompat.class);
    target.not_accout_layout = Utils.findRequiredViewAsType(source, R.id.not_accout_layout, "field 'not_accout_layout'", RelativeLayout.class);
    target.not_data_img = Utils.findRequiredViewAsType(source, R.id.not_data_img, "field 'not_data_img'", AppCompatImageView.class);
    target.not_data_conent = Utils.findRequiredViewAsType(source, R.id.not_data_conent, "field 'not_data_conent'", AppCompatTextView.class);
    // The empty-state button is both a field and the gotoHome target, so it is found once and cast
    // to AppCompatButton.
    view = Utils.findRequiredView(source, R.id.not_data_address_btn, "field 'not_data_address_btn' and method 'gotoHome'");
    target.not_data_address_btn = Utils.castView(view, R.id.not_data_address_btn, "field 'not_data_address_btn'", AppCompatButton.class);
    viewNotDataAddressBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoHome();
      }
    });
    target.system_not_account_layout = Utils.findRequiredViewAsType(source, R.id.system_not_account_layout, "field 'system_not_account_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_title, "method 'back'");
    viewBackTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // account_tv_jzxz, account_tv_youhui, account_tv_mingxi, account_price_one_layout and
    // return_price_btn share one handler. Passing v is the only way daOnclick learns which of them
    // was tapped.
    view = Utils.findRequiredView(source, R.id.account_tv_jzxz, "method 'daOnclick'");
    viewTvJzxz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.daOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_tv_youhui, "method 'daOnclick'");
    viewTvYouhui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.daOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_tv_mingxi, "method 'daOnclick'");
    viewTvMingxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.daOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_price_one_layout, "method 'daOnclick'");
    viewPriceOneLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.daOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_price_btn, "method 'daOnclick'");
    // The view for return_price_btn is kept as viewAccountBtn so unbind can reach it too.
    viewAccountBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.daOnclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyAccountActivity target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The sixteen activity fields are nulled so the activity no longer points at views of a layout
    // it has released.
    target.titleContent = null;
    target.mAccountLv = null;
    target.account_zong_price = null;
    target.account_sheng_price = null;
    target.account_hao_price = null;
    target.account_zhang_price = null;
    target.account_img_down = null;
    target.account_price_layout = null;
    target.account_a_price = null;
    target.account_b_price = null;
    target.have_accout_layout = null;
    target.not_accout_layout = null;
    target.not_data_img = null;
    target.not_data_conent = null;
    target.not_data_address_btn = null;
    target.system_not_account_layout = null;

    // Each listener captures the activity, so clearing all seven stops these views from calling
    // back into an unbound activity.
    viewNotDataAddressBtn.setOnClickListener(null);
    viewNotDataAddressBtn = null;
    viewBackTitle.setOnClickListener(null);
    viewBackTitle = null;
    viewTvJzxz.setOnClickListener(null);
    viewTvJzxz = null;
    viewTvYouhui.setOnClickListener(null);
    viewTvYouhui = null;
    viewTvMingxi.setOnClickListener(null);
    viewTvMingxi = null;
    viewPriceOneLayout.setOnClickListener(null);
    viewPriceOneLayout = null;
    viewAccountBtn.setOnClickListener(null);
    viewAccountBtn = null;
  }
}
