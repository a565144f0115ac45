/*
 * Routes taps on three views of AnswerSoundActivity, title_back, title_delete and start_moni_test,
 * to one itemOnClick handler. The constructor wires them in that order, each with its own
 * debouncing listener and field; unbind, permitted once, nulls target and then detaches and
 * forgets the three views in the same order.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Three views, title_back, title_delete and start_moni_test, all call itemOnClick, which must
 * branch on the passed view.
 */
public final class AnswerSoundActivity_ViewBinding implements Unbinder {
  private AnswerSoundActivity target;

  private View view2131298317;

  private View view2131298322;

  private View view2131298183;

  /**
   * Works only once the activity's content view is set, because the search starts at the window's
   * decor view.
   */
  public AnswerSoundActivity_ViewBinding(AnswerSoundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerSoundActivity_ViewBinding(final AnswerSoundActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws naming itemOnClick when its view is missing; a failure at a later lookup
    // leaves the earlier listeners attached.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'itemOnClick'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_delete, "method 'itemOnClick'");
    view2131298322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_moni_test, "method 'itemOnClick'");
    view2131298183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131298317.setOnClickListener(null);
    view2131298317 = null;
    view2131298322.setOnClickListener(null);
    view2131298322 = null;
    view2131298183.setOnClickListener(null);
    view2131298183 = null;
  }
}
