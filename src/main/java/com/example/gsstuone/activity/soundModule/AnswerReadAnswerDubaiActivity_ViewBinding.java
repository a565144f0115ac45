/*
 * Hooks back_exit in AnswerReadAnswerDubaiActivity to onClickView and passes the tapped view
 * through. The constructor keeps that view in view2131298317; unbind first clears the activity
 * reference, then uses the field to remove the listener and forgets the view.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Sends back_exit clicks to onClickView; calling unbind again throws.
 */
public final class AnswerReadAnswerDubaiActivity_ViewBinding implements Unbinder {
  private AnswerReadAnswerDubaiActivity target;

  private View view2131298317;

  public AnswerReadAnswerDubaiActivity_ViewBinding(AnswerReadAnswerDubaiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerReadAnswerDubaiActivity_ViewBinding(final AnswerReadAnswerDubaiActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws, citing onClickView, when back_exit is missing.
    view = Utils.findRequiredView(source, R.id.back_exit, "method 'onClickView'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener matters because the listener captured the activity through the
    // constructor parameter, which the null field above does not reach.
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
  }
}
