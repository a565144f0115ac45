/*
 * Binds the receipt-list screen's views into fields of MyOneReceiptActivity and wires three click
 * handlers. The views receipt_open_menu_layout and open_new_receipt both call openMenu with the
 * clicked view, and back calls back(). Views with listeners are kept so that unbind can detach
 * them after nulling the activity's fields. unbind may run only once.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class MyOneReceiptActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. It is set to null by unbind, and a second unbind throws.
   */
  private MyOneReceiptActivity target;

  /**
   * References to the three views that get listeners, held only so unbind can clear those
   * listeners.
   */
  private View openMenuLayoutViewRef;
  private View openNewReceiptViewRef;
  private View backViewRef;

  /**
   * Uses the window's decor view as root, so it must run after the content view exists.
   */
  public MyOneReceiptActivity_ViewBinding(MyOneReceiptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyOneReceiptActivity_ViewBinding(final MyOneReceiptActivity target, View source) {
    this.target = target;

    View view;
    // Lookup is by resource id, not by field name, so the field titleContent can differ from the
    // id title_content.
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'titleContent'", TextView.class);
    target.receipt_open_menu_line = Utils.findRequiredViewAsType(source, R.id.receipt_open_menu_line, "field 'receipt_open_menu_line'", LinearLayoutCompat.class);
    target.receipt_open_menu_content = Utils.findRequiredViewAsType(source, R.id.receipt_open_menu_content, "field 'receipt_open_menu_content'", LinearLayoutCompat.class);
    // Any missing id or wrong view type here fails the whole constructor, so layout and field
    // types must match.
    view = Utils.findRequiredView(source, R.id.receipt_open_menu_layout, "field 'receipt_open_menu_layout' and method 'openMenu'");
    target.receipt_open_menu_layout = Utils.castView(view, R.id.receipt_open_menu_layout, "field 'receipt_open_menu_layout'", LinearLayoutCompat.class);
    openMenuLayoutViewRef = view;
    // The clicked view is passed so openMenu can distinguish this layout from open_new_receipt,
    // which calls the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMenu(p0);
      }
    });
    target.receipt_open_menu = Utils.findRequiredViewAsType(source, R.id.receipt_open_menu, "field 'receipt_open_menu'", AppCompatTextView.class);
    target.receipt_open_menu_img = Utils.findRequiredViewAsType(source, R.id.receipt_open_menu_img, "field 'receipt_open_menu_img'", AppCompatImageView.class);
    target.receipt_recyclerview = Utils.findRequiredViewAsType(source, R.id.receipt_recyclerview, "field 'receipt_recyclerview'", RecyclerView.class);
    // Second caller of openMenu. It is also stored as a field so the activity can change the view
    // directly.
    view = Utils.findRequiredView(source, R.id.open_new_receipt, "field 'open_new_receipt' and method 'openMenu'");
    target.open_new_receipt = Utils.castView(view, R.id.open_new_receipt, "field 'open_new_receipt'", AppCompatTextView.class);
    openNewReceiptViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMenu(p0);
      }
    });
    target.not_data_receipt = Utils.findRequiredViewAsType(source, R.id.not_data_receipt, "field 'not_data_receipt'", LinearLayoutCompat.class);
    target.not_return_price_img = Utils.findRequiredViewAsType(source, R.id.not_return_price_img, "field 'not_return_price_img'", AppCompatImageView.class);
    target.not_return_price_content = Utils.findRequiredViewAsType(source, R.id.not_return_price_content, "field 'not_return_price_content'", TextView.class);
    target.receipt_checkbox = Utils.findRequiredViewAsType(source, R.id.receipt_checkbox, "field 'receipt_checkbox'", AppCompatCheckBox.class);
    // back has no field. Only its listener matters, and it is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    MyOneReceiptActivity target = this.target;
    // target is cleared first, so repeated unbind calls fail instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleContent = null;
    target.receipt_open_menu_line = null;
    target.receipt_open_menu_content = null;
    target.receipt_open_menu_layout = null;
    target.receipt_open_menu = null;
    target.receipt_open_menu_img = null;
    target.receipt_recyclerview = null;
    target.open_new_receipt = null;
    target.not_data_receipt = null;
    target.not_return_price_img = null;
    target.not_return_price_content = null;
    target.receipt_checkbox = null;

    // Removing listeners releases the captured activity reference from views that may outlive it.
    openMenuLayoutViewRef.setOnClickListener(null);
    openMenuLayoutViewRef = null;
    openNewReceiptViewRef.setOnClickListener(null);
    openNewReceiptViewRef = null;
    backViewRef.setOnClickListener(null);
    backViewRef = null;
  }
}
