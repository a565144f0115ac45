package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Routes answer_subject_return clicks to itemOnClick; target set to null marks the binding as spent.
 */
public final class AnswerHighListenReportSubjectActivity_ViewBinding implements Unbinder {
  private AnswerHighListenReportSubjectActivity target;

  private View view2131298317;

  public AnswerHighListenReportSubjectActivity_ViewBinding(
      AnswerHighListenReportSubjectActivity target) {
    // The decor view holds the inflated layout only after setContentView, so bind after that.
    this(target, target.getWindow().getDecorView());
  }

  public AnswerHighListenReportSubjectActivity_ViewBinding(
      final AnswerHighListenReportSubjectActivity target, View source) {
    this.target = target;

    View view;
    // Throws with itemOnClick in the message when answer_subject_return is absent from the layout.
    view = Utils.findRequiredView(source, R.id.answer_subject_return, "method 'itemOnClick'");
    view2131298317 = view;
    // Debouncing keeps a double tap from calling itemOnClick twice; the clicked view is passed so
    // the handler can tell sources apart.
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

    // Without this the view's listener would keep the activity alive past unbind.
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
  }
}
