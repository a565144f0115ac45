/*
 * Sends debounced taps on title_back in AnswerRecordRetallDubaiActivity to onClickView, with the
 * tapped view as the argument. The constructor does one lookup and one listener install; unbind
 * undoes them in reverse, guarded by the target field so that a repeated call fails before
 * touching the view.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Wires title_back to onClickView; unbinding twice throws IllegalStateException.
 */
public final class AnswerRecordRetallDubaiActivity_ViewBinding implements Unbinder {
  private AnswerRecordRetallDubaiActivity target;

  private View view2131298317;

  public AnswerRecordRetallDubaiActivity_ViewBinding(AnswerRecordRetallDubaiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerRecordRetallDubaiActivity_ViewBinding(final AnswerRecordRetallDubaiActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws naming onClickView when title_back is not found.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClickView'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A second tap that arrives before the listener re-arms on the main thread is ignored, so
        // onClickView runs once for a fast double tap.
        target.onClickView(p0);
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
