/*
 * Routes debounced taps on answer_subject_return_point in AnswerReadSubjectActivity to itemOnClick
 * and passes the view along. The constructor finds the view, keeps it in view2131298317 and
 * attaches the listener; unbind nulls target before it detaches and forgets the view.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Wires answer_subject_return_point to itemOnClick; a second unbind throws.
 */
public final class AnswerReadSubjectActivity_ViewBinding implements Unbinder {
  private AnswerReadSubjectActivity target;

  private View view2131298317;

  public AnswerReadSubjectActivity_ViewBinding(AnswerReadSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerReadSubjectActivity_ViewBinding(final AnswerReadSubjectActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws, naming itemOnClick, if answer_subject_return_point is absent.
    view = Utils.findRequiredView(source, R.id.answer_subject_return_point, "method 'itemOnClick'");
    view2131298317 = view;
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

    // Detaching frees the activity, which the listener holds through the constructor's final
    // parameter rather than through the field.
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
  }
}
