/*
 * Wires title_back and answer_submit_next in AnswerSelectSubjectActivity to one itemOnClick
 * handler through two separate debouncing listeners. The constructor binds them in that order,
 * each kept in its own field; unbind, allowed once, nulls target and then detaches and forgets
 * both views in the same order.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * title_back and answer_submit_next share itemOnClick, which gets the clicked view to tell them
 * apart.
 */
public final class AnswerSelectSubjectActivity_ViewBinding implements Unbinder {
  private AnswerSelectSubjectActivity target;

  private View view2131298317;

  private View view2131296427;

  public AnswerSelectSubjectActivity_ViewBinding(AnswerSelectSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerSelectSubjectActivity_ViewBinding(final AnswerSelectSubjectActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws naming itemOnClick if title_back is missing, before any listener has been set.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'itemOnClick'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick(p0);
      }
    });
    // A missing answer_submit_next throws only after title_back is already wired, and the caller
    // gets no binding object to undo it.
    view = Utils.findRequiredView(source, R.id.answer_submit_next, "method 'itemOnClick'");
    view2131296427 = view;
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
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
  }
}
