/*
 * Binds the receipt-detail screen's views into fields of MyEceiptInfoXqActivity. Every field here
 * is bound as a TextView or AppCompatTextView, and only the back view gets a click handler. The
 * constructor fills the fields from the given root. unbind nulls them and detaches that single
 * listener, and may run only once.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class MyEceiptInfoXqActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private MyEceiptInfoXqActivity target;

  /**
   * The only clickable view on this screen, kept so unbind can remove its listener.
   */
  private View backViewRef;

  /**
   * Searches the window's decor view, so it must run after the content view is set.
   */
  public MyEceiptInfoXqActivity_ViewBinding(MyEceiptInfoXqActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyEceiptInfoXqActivity_ViewBinding(final MyEceiptInfoXqActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception when the id is absent or the view is not of the
    // requested class. The layout's views at these ids must therefore be AppCompatTextView, or
    // TextView for the title, or subclasses of those.
    target.title_content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title_content'", TextView.class);
    target.receipt_info_name_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_name_edit, "field 'receipt_info_name_edit'", AppCompatTextView.class);
    target.receipt_info_student_number_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_student_number_edit, "field 'receipt_info_student_number_edit'", AppCompatTextView.class);
    target.receipt_info_receipt_header_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_header_edit, "field 'receipt_info_receipt_header_edit'", AppCompatTextView.class);
    target.receipt_info_receipt_man_number_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_man_number_edit, "field 'receipt_info_receipt_man_number_edit'", AppCompatTextView.class);
    target.receipt_info_receipt_number_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_number_edit, "field 'receipt_info_receipt_number_edit'", AppCompatTextView.class);
    target.receipt_info_receipt_one_price_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_one_price_edit, "field 'receipt_info_receipt_one_price_edit'", AppCompatTextView.class);
    target.receipt_info_receipt_type_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_type_edit, "field 'receipt_info_receipt_type_edit'", AppCompatTextView.class);
    target.receipt_info_receipt_name_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_receipt_name_edit, "field 'receipt_info_receipt_name_edit'", AppCompatTextView.class);
    target.receipt_info_phone_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_phone_edit, "field 'receipt_info_phone_edit'", AppCompatTextView.class);
    target.receipt_info_price_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_price_edit, "field 'receipt_info_price_edit'", AppCompatTextView.class);
    target.receipt_info_price_ed_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_price_ed_edit, "field 'receipt_info_price_ed_edit'", AppCompatTextView.class);
    target.receipt_info_mail_edit = Utils.findRequiredViewAsType(source, R.id.receipt_info_mail_edit, "field 'receipt_info_mail_edit'", AppCompatTextView.class);
    target.receipt_checkbox_title = Utils.findRequiredViewAsType(source, R.id.receipt_checkbox_title, "field 'receipt_checkbox_title'", AppCompatTextView.class);
    target.receipt_checkbox_eceipt_type = Utils.findRequiredViewAsType(source, R.id.receipt_checkbox_eceipt_type, "field 'receipt_checkbox_eceipt_type'", AppCompatTextView.class);
    target.submit_receipt_tishi = Utils.findRequiredViewAsType(source, R.id.submit_receipt_tishi, "field 'submit_receipt_tishi'", AppCompatTextView.class);
    // back is not stored in the activity. Its view is only needed here to attach and later detach
    // the listener that calls back().
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backViewRef = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    MyEceiptInfoXqActivity target = this.target;
    // Clearing target before the field resets makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets every bound field so the activity no longer references views after unbinding.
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
    target.receipt_checkbox_title = null;
    target.receipt_checkbox_eceipt_type = null;
    target.submit_receipt_tishi = null;

    // Detaching the listener releases its captured reference to the activity.
    backViewRef.setOnClickListener(null);
    backViewRef = null;
  }
}
