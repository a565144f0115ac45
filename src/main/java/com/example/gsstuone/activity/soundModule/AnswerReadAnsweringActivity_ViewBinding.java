/*
 * Ties the test_Btn_submit view in AnswerReadAnsweringActivity to itemOnClick and passes the
 * tapped view along. Construction looks up the view, remembers it and installs a debouncing
 * listener; unbind reverses this and may run once per binding object.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Binds test_Btn_submit to itemOnClick; target cleared on unbind guards against a second call.
 */
public final class AnswerReadAnsweringActivity_ViewBinding implements Unbinder {
  private AnswerReadAnsweringActivity target;

  private View view2131298317;

  public AnswerReadAnsweringActivity_ViewBinding(AnswerReadAnsweringActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerReadAnsweringActivity_ViewBinding(final AnswerReadAnsweringActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws naming itemOnClick if the layout has no test_Btn_submit.
    view = Utils.findRequiredView(source, R.id.test_Btn_submit, "method 'itemOnClick'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Taps that land before the debouncing listener re-arms on the main thread are dropped, so
        // a quick double press on submit calls itemOnClick once.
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
  }
}
