/*
 * Looks up AddressContentActivity's views from a root view, assigns them to its fields, and routes
 * clicks on the region text, save button, delete text and back view to showDialog,
 * baocunUserAddress, delView and backView. The region text, save button and delete text are each
 * both a field and a click target, so each is found once and then cast to its field type. unbind
 * may run only once. It clears the target reference, then the fields, then the listeners.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public class AddressContentActivity_ViewBinding implements Unbinder {
  private AddressContentActivity target;

  private View viewSelectQuyu;

  private View viewSubmitBaocun;

  private View viewBackTitle;

  private View viewDelete;

  /**
   * Searches from the decor view, which is why the activity calls ButterKnife.bind only after
   * setContentView.
   */
  public AddressContentActivity_ViewBinding(AddressContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressContentActivity_ViewBinding(final AddressContentActivity target, View source) {
    this.target = target;

    View view;
    target.title_content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title_content'", TextView.class);
    // The description names both the field and the method, so an error for a missing view points
    // to both uses.
    view = Utils.findRequiredView(source, R.id.add_address_select_quyu, "field 'selectQuyu' and method 'showDialog'");
    // castView throws at bind time if the view is not an AppCompatTextView, instead of failing
    // later at first use.
    target.selectQuyu = Utils.castView(view, R.id.add_address_select_quyu, "field 'selectQuyu'", AppCompatTextView.class);
    viewSelectQuyu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialog();
      }
    });
    target.address_moren = Utils.findRequiredViewAsType(source, R.id.address_moren, "field 'address_moren'", Switch.class);
    view = Utils.findRequiredView(source, R.id.baocun_address_btn, "field 'submitBaocun' and method 'baocunUserAddress'");
    target.submitBaocun = Utils.castView(view, R.id.baocun_address_btn, "field 'submitBaocun'", AppCompatButton.class);
    viewSubmitBaocun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.baocunUserAddress();
      }
    });
    target.addressName = Utils.findRequiredViewAsType(source, R.id.add_address_user_name, "field 'addressName'", AppCompatEditText.class);
    target.addressTel = Utils.findRequiredViewAsType(source, R.id.add_address_user_tel, "field 'addressTel'", AppCompatEditText.class);
    target.addressXx = Utils.findRequiredViewAsType(source, R.id.add_address_user_xx, "field 'addressXx'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'delView'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", AppCompatTextView.class);
    viewDelete = view;
    // Debounced like the others, so a fast double tap on delete opens one confirmation dialog
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delView();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_title, "method 'backView'");
    // The back view has no activity field; it is stored only so unbind can remove its listener.
    viewBackTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backView();
      }
    });
  }

  @Override
  public void unbind() {
    AddressContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any second unbind throw above instead of touching views
    // that are already cleared.
    this.target = null;

    target.title_content = null;
    target.selectQuyu = null;
    target.address_moren = null;
    target.submitBaocun = null;
    target.addressName = null;
    target.addressTel = null;
    target.addressXx = null;
    target.delete = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // can no longer call into it after unbind.
    viewSelectQuyu.setOnClickListener(null);
    viewSelectQuyu = null;
    viewSubmitBaocun.setOnClickListener(null);
    viewSubmitBaocun = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewBackTitle.setOnClickListener(null);
    viewBackTitle = null;
  }
}
