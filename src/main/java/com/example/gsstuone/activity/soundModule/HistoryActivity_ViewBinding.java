/*
 * Connects HistoryActivity's back arrow to its backClick method, and unbind undoes that link. The
 * one-argument constructor searches the window decor view, and unbind may run only once per
 * instance.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Binds title_back to backClick.
 */
public final class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View view_title_back;

  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // Throws at once if the layout has no title_back view, instead of failing later.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'backClick'");
    view_title_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    // After the first call target is null, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view_title_back.setOnClickListener(null);
    view_title_back = null;
  }
}
