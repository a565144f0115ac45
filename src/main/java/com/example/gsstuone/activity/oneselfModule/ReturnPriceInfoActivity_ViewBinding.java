/*
 * Connects the refund detail screen's layout to the activity. Sixteen typed views are looked up
 * into fields, and six views then get debounced listeners that call province(View), openBank() or
 * back(View). Several ids are used twice, once for a field and once for a click, so the same view
 * object is both stored on the activity and clicked. The listener views are kept in this object so
 * unbind can detach them, and unbind may run only once.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Binds the refund form's views; the bank province, city and submit views share one handler, as do back and phone.
 */
public class ReturnPriceInfoActivity_ViewBinding implements Unbinder {
  private ReturnPriceInfoActivity target;

  /**
   * Each of these six holds a view that got a listener and is kept only for unbind. Four of them
   * are the same views already stored on the activity as provinceLayout, selectSx, selectBank and
   * rightIcon.
   */
  private View viewReturnPriceSelectProvince;
  private View viewReturnPriceSelectSx;
  private View viewSubmitReturnPrice;
  private View viewReturnPriceSelectBank;
  private View viewBaseBack;
  private View viewBaseRightIcon;

  /**
   * Roots the lookups at the decor view, so the content view must be set first or the required
   * lookups throw.
   */
  public ReturnPriceInfoActivity_ViewBinding(ReturnPriceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are bound before any listener, so every field is already set when a handler first runs.
   * An absent id or a wrong type throws IllegalStateException naming the quoted field or method.
   */
  public ReturnPriceInfoActivity_ViewBinding(final ReturnPriceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.base_title_content, "field 'titleContent'", TextView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.base_right_icon, "field 'rightIcon'", ImageView.class);
    target.stu_name = Utils.findRequiredViewAsType(source, R.id.return_price_stu_info, "field 'stu_name'", AppCompatTextView.class);
    target.stu_school = Utils.findRequiredViewAsType(source, R.id.return_price_school, "field 'stu_school'", AppCompatTextView.class);
    target.stu_price = Utils.findRequiredViewAsType(source, R.id.return_price_content, "field 'stu_price'", TextView.class);
    // return_price_select_province is found here as a RelativeLayout and found again below for the
    // province click. Both lookups return the same view.
    target.provinceLayout = Utils.findRequiredViewAsType(source, R.id.return_price_select_province, "field 'provinceLayout'", RelativeLayout.class);
    target.provinceLayoutTv = Utils.findRequiredViewAsType(source, R.id.return_price_select_province_tv, "field 'provinceLayoutTv'", AppCompatTextView.class);
    target.selectSx = Utils.findRequiredViewAsType(source, R.id.return_price_select_sx, "field 'selectSx'", RelativeLayout.class);
    target.selectSxTv = Utils.findRequiredViewAsType(source, R.id.return_price_select_sx_tv, "field 'selectSxTv'", AppCompatTextView.class);
    target.selectBank = Utils.findRequiredViewAsType(source, R.id.return_price_select_bank, "field 'selectBank'", RelativeLayout.class);
    target.selectBankTv = Utils.findRequiredViewAsType(source, R.id.return_price_select_bank_tv, "field 'selectBankTv'", AppCompatTextView.class);
    target.editBankNum = Utils.findRequiredViewAsType(source, R.id.return_price_select_bank_num_edit, "field 'editBankNum'", EditText.class);
    target.editBankName = Utils.findRequiredViewAsType(source, R.id.return_price_select_name_edit, "field 'editBankName'", EditText.class);
    // The empty-state layout and the scrolling content have different widget types, so each id
    // must point to the matching class or the type check throws.
    target.not_return_price_layout = Utils.findRequiredViewAsType(source, R.id.not_return_price_layout, "field 'not_return_price_layout'", RelativeLayout.class);
    target.have_return_price_layout = Utils.findRequiredViewAsType(source, R.id.have_return_price_layout, "field 'have_return_price_layout'", NestedScrollView.class);
    target.not_return_price_content = Utils.findRequiredViewAsType(source, R.id.not_return_price_content, "field 'not_return_price_content'", TextView.class);
    // p0 is what separates the three views that share this handler. For example, a tap on
    // submit_return_price arrives as province(submitView) rather than through a submit method of
    // its own.
    view = Utils.findRequiredView(source, R.id.return_price_select_province, "method 'province'");
    viewReturnPriceSelectProvince = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.province(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_price_select_sx, "method 'province'");
    viewReturnPriceSelectSx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.province(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_return_price, "method 'province'");
    viewSubmitReturnPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.province(p0);
      }
    });
    // In this binding only the bank row calls openBank, and it receives no view argument.
    view = Utils.findRequiredView(source, R.id.return_price_select_bank, "method 'openBank'");
    viewReturnPriceSelectBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBank();
      }
    });
    // Back and the right icon both call back with the clicked view. base_right_icon is also the
    // rightIcon field bound above.
    view = Utils.findRequiredView(source, R.id.base_back, "method 'back'");
    viewBaseBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.base_right_icon, "method 'back'");
    viewBaseRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  /**
   * Only the six listeners and their stored views are cleared. target is nulled first, so a second
   * call throws before touching them.
   */
  @Override
  public void unbind() {
    ReturnPriceInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewReturnPriceSelectProvince.setOnClickListener(null);
    viewReturnPriceSelectProvince = null;
    viewReturnPriceSelectSx.setOnClickListener(null);
    viewReturnPriceSelectSx = null;
    viewSubmitReturnPrice.setOnClickListener(null);
    viewSubmitReturnPrice = null;
    viewReturnPriceSelectBank.setOnClickListener(null);
    viewReturnPriceSelectBank = null;
    viewBaseBack.setOnClickListener(null);
    viewBaseBack = null;
    viewBaseRightIcon.setOnClickListener(null);
    viewBaseRightIcon = null;
  }
}
