/*
 * Forwards taps on answer_sound_back in AnswerListenReportSubjectActivity to itemOnClick, along
 * with the tapped view. The constructor stores the view in view2131298317 so unbind can find it
 * again, remove the listener and drop the reference; the target field doubles as the bound flag.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Connects answer_sound_back to itemOnClick and undoes it in unbind, which may run only once.
 */
public final class AnswerListenReportSubjectActivity_ViewBinding implements Unbinder {
  private AnswerListenReportSubjectActivity target;

  private View view2131298317;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * or the lookup below throws.
   */
  public AnswerListenReportSubjectActivity_ViewBinding(AnswerListenReportSubjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerListenReportSubjectActivity_ViewBinding(final AnswerListenReportSubjectActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws naming itemOnClick if answer_sound_back is not in the layout.
    view = Utils.findRequiredView(source, R.id.answer_sound_back, "method 'itemOnClick'");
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

    view2131298317.setOnClickListener(null);
    view2131298317 = null;
  }
}
