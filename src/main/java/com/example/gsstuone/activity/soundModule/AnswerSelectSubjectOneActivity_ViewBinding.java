/*
 * Binds title_img_back and main_ok in AnswerSelectSubjectOneActivity to the shared itemOnClick
 * handler through two debouncing listeners. Each looked-up view is stored in its own field so
 * unbind can reach it; unbind clears target first, then removes both listeners in binding order.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * title_img_back and main_ok both call itemOnClick with the tapped view, so the handler must
 * check which view fired.
 */
public final class AnswerSelectSubjectOneActivity_ViewBinding implements Unbinder {
  private AnswerSelectSubjectOneActivity target;

  private View view2131298317;

  private View view2131296427;

  public AnswerSelectSubjectOneActivity_ViewBinding(AnswerSelectSubjectOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerSelectSubjectOneActivity_ViewBinding(final AnswerSelectSubjectOneActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing title_img_back or main_ok throws, naming itemOnClick.
    view = Utils.findRequiredView(source, R.id.title_img_back, "method 'itemOnClick'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemOnClick(p0);
      }
    });
    // This second lookup runs only after title_img_back is already wired, so its failure leaves
    // that listener in place with no binding object returned.
    view = Utils.findRequiredView(source, R.id.main_ok, "method 'itemOnClick'");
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
    // Both listeners capture the activity through the final constructor parameter, so each one
    // must be detached to release it.
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
  }
}
