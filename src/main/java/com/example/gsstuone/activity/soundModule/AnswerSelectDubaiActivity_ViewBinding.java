/*
 * Connects answer_sound_left in AnswerSelectDubaiActivity to onClickView and passes the view that
 * was tapped. The two-argument constructor can take any root view that contains it, and the
 * one-argument form uses the window's decor view; unbind then detaches the listener and drops the
 * stored view.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Binds answer_sound_left to onClickView; the null target marks it unbound and blocks a repeat.
 */
public final class AnswerSelectDubaiActivity_ViewBinding implements Unbinder {
  private AnswerSelectDubaiActivity target;

  private View view2131298317;

  public AnswerSelectDubaiActivity_ViewBinding(AnswerSelectDubaiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerSelectDubaiActivity_ViewBinding(final AnswerSelectDubaiActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing answer_sound_left throws with onClickView named.
    view = Utils.findRequiredView(source, R.id.answer_sound_left, "method 'onClickView'");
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

    // Clearing the listener is what releases the activity, since the listener holds it through the
    // final constructor parameter.
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
  }
}
