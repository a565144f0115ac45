/*
 * Looks up title_back and title_right_img as required views and gives each a debounced listener
 * that calls back with the clicked view. Both views are kept so unbind can remove the listeners.
 * Nothing is assigned to the activity's fields, so the ids only need to exist and no type checks
 * apply.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Binds the refund list screen's back and phone views to one handler, which tells them apart by the clicked view.
 */
public class ReturnPriceListActivity_ViewBinding implements Unbinder {
  private ReturnPriceListActivity target;

  private View viewTitleBack;
  private View viewTitleRightImg;

  public ReturnPriceListActivity_ViewBinding(ReturnPriceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The activity receives the clicked view, so a tap on title_right_img arrives as
   * back(rightImageView). If either id is absent, the lookup throws IllegalStateException.
   */
  public ReturnPriceListActivity_ViewBinding(final ReturnPriceListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back, "method 'back'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_img, "method 'back'");
    viewTitleRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  /**
   * Detaches both listeners. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    ReturnPriceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleRightImg.setOnClickListener(null);
    viewTitleRightImg = null;
  }
}
