/*
 * Sets up two debounced click routes in AnswerListenSubjectActivity, from title_back_img and from
 * answer_exit_img, both to itemOnClick. The constructor finds and wires them in that order and
 * keeps each in its own field; unbind checks the target, clears it, then detaches both listeners
 * in the same order.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Both title_back_img and answer_exit_img go to the same itemOnClick, which must branch on the passed
 * view.
 */
public final class AnswerListenSubjectActivity_ViewBinding implements Unbinder {
  private AnswerListenSubjectActivity target;

  private View view2131298317;

  private View view2131296427;

  public AnswerListenSubjectActivity_ViewBinding(AnswerListenSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerListenSubjectActivity_ViewBinding(final AnswerListenSubjectActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws naming itemOnClick if title_back_img is missing; in that case nothing has been wired
    // yet.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'itemOnClick'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick(p0);
      }
    });
    // If answer_exit_img is missing, this throws after title_back_img already has its listener,
    // and no binding object is returned to undo it.
    view = Utils.findRequiredView(source, R.id.answer_exit_img, "method 'itemOnClick'");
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
