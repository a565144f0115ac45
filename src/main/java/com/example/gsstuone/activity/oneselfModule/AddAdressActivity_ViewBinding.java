/*
 * Binds AddAdressActivity's title text, address list and its two alternative layouts from a root
 * view, and sends clicks on three views to backView, addAddress and addNotAddress. The constructor
 * must run before the activity uses those fields. unbind undoes it once, nulling the fields and
 * detaching the listeners.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

public final class AddAdressActivity_ViewBinding implements Unbinder {
  private AddAdressActivity target;

  private View viewBackTitle;

  private View viewAddAddressBtn;

  private View viewNotDataAddressBtn;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups throw.
   */
  public AddAdressActivity_ViewBinding(AddAdressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAdressActivity_ViewBinding(final AddAdressActivity target, View source) {
    this.target = target;

    View view;
    target.title_content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title_content'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_address, "field 'mRecyclerView'", RecyclerView.class);
    target.mNotAddressBtn = Utils.findRequiredViewAsType(source, R.id.add_address_not_data_layout, "field 'mNotAddressBtn'", RelativeLayout.class);
    target.mHaveAddressBtn = Utils.findRequiredViewAsType(source, R.id.add_address_have_data_layout, "field 'mHaveAddressBtn'", RelativeLayout.class);
    // The back view has no field in the activity; it is kept here only so unbind can later detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.back_title, "method 'backView'");
    viewBackTitle = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more, so
    // a quick double tap calls backView a single time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backView();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_address_btn, "method 'addAddress'");
    viewAddAddressBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.not_data_address_btn, "method 'addNotAddress'");
    viewNotDataAddressBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNotAddress();
      }
    });
  }

  @Override
  public void unbind() {
    AddAdressActivity target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_content = null;
    target.mRecyclerView = null;
    target.mNotAddressBtn = null;
    target.mHaveAddressBtn = null;

    viewBackTitle.setOnClickListener(null);
    viewBackTitle = null;
    viewAddAddressBtn.setOnClickListener(null);
    viewAddAddressBtn = null;
    viewNotDataAddressBtn.setOnClickListener(null);
    viewNotDataAddressBtn = null;
  }
}
