/*
 * Wires one view of AnswerAnsweringDubaiActivity to its onClickView handler until unbind. Both
 * constructors end in the two-argument one, which does the lookup; unbind reverses it, and the
 * stored view field is what lets unbind reach the listener again.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Routes clicks on answer_backImg to onClickView; a second unbind throws.
 */
public final class AnswerAnsweringDubaiActivity_ViewBinding implements Unbinder {
  private AnswerAnsweringDubaiActivity target;

  private View view2131298317;

  public AnswerAnsweringDubaiActivity_ViewBinding(AnswerAnsweringDubaiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerAnsweringDubaiActivity_ViewBinding(final AnswerAnsweringDubaiActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails fast with an exception naming onClickView if the layout lacks answer_backImg.
    view = Utils.findRequiredView(source, R.id.answer_backImg, "method 'onClickView'");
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

    // The anonymous listener holds the constructor's final target parameter rather than the field,
    // so nulling the field above does not cut that link; detaching the listener here does.
    view2131298317.setOnClickListener(null);
    view2131298317 = null;
  }
}
