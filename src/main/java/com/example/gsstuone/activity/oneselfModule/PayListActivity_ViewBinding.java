/*
 * Looks up the recycler view and the title text as required typed views and stores them on the
 * activity. It then attaches a debounced listener to title_back that calls back(), and keeps that
 * view so unbind can detach the listener. unbind may run only once.
 */
package com.example.gsstuone.activity.oneselfModule;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Binds the payment list screen's list and title; the back view closes the screen.
 */
public class PayListActivity_ViewBinding implements Unbinder {
  private PayListActivity target;

  private View viewTitleBack;

  /**
   * Roots the lookups at the window's decor view, so setContentView must already have run.
   */
  public PayListActivity_ViewBinding(PayListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayListActivity_ViewBinding(final PayListActivity target, View source) {
    this.target = target;

    View view;
    target.pay_list_recycler = Utils.findRequiredViewAsType(source, R.id.pay_list_recycler, "field 'pay_list_recycler'", RecyclerView.class);
    target.title_content = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'back'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Throws IllegalStateException if called a second time, because target is nulled on the first
   * call.
   */
  @Override
  public void unbind() {
    PayListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
