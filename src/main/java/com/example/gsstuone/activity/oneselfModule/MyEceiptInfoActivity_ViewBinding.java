/*
 * Binds the receipt-info screen's views into fields of MyEceiptInfoActivity and routes their
 * clicks to its handlers, using ButterKnife's Unbinder contract. The constructor looks up each
 * required view by id, checks its type, and assigns it straight into the activity's fields. Seven
 * clickable views get debouncing listeners that call receiptNumber, chackBoxClick or back. Those
 * seven views are also kept here so that unbind can detach the listeners later. unbind clears
 * everything and may run only once per binding.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class MyEceiptInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It stays set until unbind, and null afterwards marks the
   * binding as cleared.
   */
  private MyEceiptInfoActivity target;

  /**
   * Only views that receive a click listener are kept here, so unbind can detach each listener
   * without looking the view up again.
   */
  private View receiptNumberViewRef;
  private View eceiptSelectDianziViewRef;
  private View eceiptSelectZhiViewRef;
  private View eceiptOneselfTvViewRef;
  private View companyOneselfTvViewRef;
  private View backViewRef;
  private View submitReceiptViewRef;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set, or every required lookup fails.
   */
  public MyEceiptInfoActivity_ViewBinding(MyEceiptInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call fails with an exception when the id is missing from the hierarchy,
   * and castView fails when the view has another type. The layout and the field types must
   * therefore agree for the constructor to finish. target is final because the anonymous listeners
   * below capture it.
   */
  public MyEceiptInfoActivity_ViewBinding(final MyEceiptInfoActivity target, View source) {
    this.target = target;

    View view;
    target.title_content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title_content'", TextView.class);
    target.receipt_info_name_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_name_edit, "field 'receipt_info_name_edit'", AppCompatTextView.class);
    target.receipt_info_student_number_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_student_number_edit, "field 'receipt_info_student_number_edit'", AppCompatTextView.class);
    target.receipt_info_receipt_header_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_header_edit, "field 'receipt_info_receipt_header_edit'", EditText.class);
    target.receipt_info_receipt_man_number_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_man_number_edit, "field 'receipt_info_receipt_man_number_edit'", EditText.class);
    // This view is both stored in a field and given a click handler, so it is fetched untyped
    // once, cast for the field, and reused for the listener; the description text names both uses
    // for the error message.
    view = Utils.findRequiredView(source, R.id.receipt_info_receipt_number_edit, "field 'receipt_info_receipt_number_edit' and method 'receiptNumber'");
    target.receipt_info_receipt_number_edit = Utils.castView(view, R.id.receipt_info_receipt_number_edit, "field 'receipt_info_receipt_number_edit'", AppCompatTextView.class);
    receiptNumberViewRef = view;
    // The clicked view is passed to receiptNumber because submit_receipt_info below calls the same
    // method, so the handler can tell the two sources apart by the view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receiptNumber(p0);
      }
    });
    target.receipt_info_receipt_one_price_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_one_price_edit, "field 'receipt_info_receipt_one_price_edit'", EditText.class);
    target.receipt_info_receipt_type_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_type_edit, "field 'receipt_info_receipt_type_edit'", AppCompatTextView.class);
    target.receipt_info_receipt_name_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_name_edit, "field 'receipt_info_receipt_name_edit'", EditText.class);
    target.receipt_info_phone_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_phone_edit, "field 'receipt_info_phone_edit'", EditText.class);
    target.receipt_info_price_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_price_edit, "field 'receipt_info_price_edit'", AppCompatTextView.class);
    target.receipt_info_price_ed_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_price_ed_edit, "field 'receipt_info_price_ed_edit'", AppCompatTextView.class);
    target.receipt_info_mail_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_mail_edit, "field 'receipt_info_mail_edit'", EditText.class);
    // Four views route to chackBoxClick: this check box, eceipt_select_zhi, eceipt_oneself_tv and
    // company_oneself_tv. The handler only learns which one was clicked from the view it receives.
    view = Utils.findRequiredView(source, R.id.eceipt_select_dianzi, "field 'eceipt_select_dianzi' and method 'chackBoxClick'");
    target.eceipt_select_dianzi = Utils.castView(view, R.id.eceipt_select_dianzi, "field 'eceipt_select_dianzi'", AppCompatCheckBox.class);
    eceiptSelectDianziViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chackBoxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.eceipt_select_zhi, "field 'eceipt_select_zhi' and method 'chackBoxClick'");
    target.eceipt_select_zhi = Utils.castView(view, R.id.eceipt_select_zhi, "field 'eceipt_select_zhi'", AppCompatCheckBox.class);
    eceiptSelectZhiViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chackBoxClick(p0);
      }
    });
    target.receipt_checkbox_title = Utils.findRequiredViewAsType(source, R.id.receipt_checkbox_title, "field 'receipt_checkbox_title'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.eceipt_oneself_tv, "field 'eceipt_oneself_tv' and method 'chackBoxClick'");
    target.eceipt_oneself_tv = Utils.castView(view, R.id.eceipt_oneself_tv, "field 'eceipt_oneself_tv'", TextView.class);
    eceiptOneselfTvViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chackBoxClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_oneself_tv, "field 'company_oneself_tv' and method 'chackBoxClick'");
    target.company_oneself_tv = Utils.castView(view, R.id.company_oneself_tv, "field 'company_oneself_tv'", TextView.class);
    companyOneselfTvViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chackBoxClick(p0);
      }
    });
    target.submit_receipt_tishi = Utils.findRequiredViewAsType(source, R.id.submit_receipt_tishi, "field 'submit_receipt_tishi'", AppCompatTextView.class);
    target.eceipt_info_not_data = Utils.findRequiredViewAsType(source, R.id.eceipt_info_not_data, "field 'eceipt_info_not_data'", LinearLayoutCompat.class);
    target.not_return_price_img = Utils.findRequiredViewAsType(source, R.id.not_return_price_img, "field 'not_return_price_img'", AppCompatImageView.class);
    target.not_return_price_content = Utils.findRequiredViewAsType(source, R.id.not_return_price_content, "field 'not_return_price_content'", TextView.class);
    target.eceipt_info_have_data = Utils.findRequiredViewAsType(source, R.id.eceipt_info_have_data, "field 'eceipt_info_have_data'", NestedScrollView.class);
    target.eceipt_info_have_data_title = Utils.findRequiredViewAsType(source, R.id.eceipt_info_have_data_title, "field 'eceipt_info_have_data_title'", LinearLayoutCompat.class);
    // back has no field in the activity, so the view is kept only in backViewRef for unbinding,
    // and the handler takes no view argument.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Second view that calls receiptNumber; like back, it has no activity field.
    view = Utils.findRequiredView(source, R.id.submit_receipt_info, "method 'receiptNumber'");
    submitReceiptViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receiptNumber(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied and cleared before any other work, so a second call to unbind finds null
    // and throws instead of clearing twice.
    MyEceiptInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops them from keeping the view hierarchy reachable
    // through the activity after unbinding.
    target.title_content = null;
    target.receipt_info_name_edit = null;
    target.receipt_info_student_number_edit = null;
    target.receipt_info_receipt_header_edit = null;
    target.receipt_info_receipt_man_number_edit = null;
    target.receipt_info_receipt_number_edit = null;
    target.receipt_info_receipt_one_price_edit = null;
    target.receipt_info_receipt_type_edit = null;
    target.receipt_info_receipt_name_edit = null;
    target.receipt_info_phone_edit = null;
    target.receipt_info_price_edit = null;
    target.receipt_info_price_ed_edit = null;
    target.receipt_info_mail_edit = null;
    target.eceipt_select_dianzi = null;
    target.eceipt_select_zhi = null;
    target.receipt_checkbox_title = null;
    target.eceipt_oneself_tv = null;
    target.company_oneself_tv = null;
    target.submit_receipt_tishi = null;
    target.eceipt_info_not_data = null;
    target.not_return_price_img = null;
    target.not_return_price_content = null;
    target.eceipt_info_have_data = null;
    target.eceipt_info_have_data_title = null;

    // Removing each listener drops the anonymous listener that captures the activity, so a view
    // that outlives the binding can neither keep the activity reachable nor call into it.
    receiptNumberViewRef.setOnClickListener(null);
    receiptNumberViewRef = null;
    eceiptSelectDianziViewRef.setOnClickListener(null);
    eceiptSelectDianziViewRef = null;
    eceiptSelectZhiViewRef.setOnClickListener(null);
    eceiptSelectZhiViewRef = null;
    eceiptOneselfTvViewRef.setOnClickListener(null);
    eceiptOneselfTvViewRef = null;
    companyOneselfTvViewRef.setOnClickListener(null);
    companyOneselfTvViewRef = null;
    backViewRef.setOnClickListener(null);
    backViewRef = null;
    submitReceiptViewRef.setOnClickListener(null);
    submitReceiptViewRef = null;
  }
}
