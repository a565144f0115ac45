/*
 * Hands taps on answer_submit_finish in AnswerReadDubaiActivity to onClickView, with the tapped
 * view. The two-argument constructor does the lookup and wiring against any root view it is given,
 * while the one-argument form uses the window's decor view; unbind clears the target, then the
 * listener and the field.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Wires answer_submit_finish to onClickView; unbind throws if called twice.
 */
public final class AnswerReadDubaiActivity_ViewBinding implements Unbinder {
  private AnswerReadDubaiActivity target;

  private View view2131298317;

  public AnswerReadDubaiActivity_ViewBinding(AnswerReadDubaiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerReadDubaiActivity_ViewBinding(final AnswerReadDubaiActivity target, View source) {
    this.target = target;

    View view;
    // Missing answer_submit_finish throws with onClickView named in the message.
    view = Utils.findRequiredView(source, R.id.answer_submit_finish, "method 'onClickView'");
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

    // view2131298317 is never null here on a first unbind, since the constructor either set it or
    // threw.
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
  }
}
