/*
 * Attaches a debouncing click listener to answer_sound_left in AnswerHighRecordRetallDubaiActivity
 * that forwards the tapped view to onClickView. The one-argument constructor uses the window's
 * decor view as the search root; unbind clears the activity reference first, then detaches the
 * listener and forgets the view.
 */
package com.example.gsstuone.activity.soundModule;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.gsstuone.R;

/**
 * Binds answer_sound_left to onClickView; unbinding a second time throws IllegalStateException.
 */
public final class AnswerHighRecordRetallDubaiActivity_ViewBinding implements Unbinder {
  private AnswerHighRecordRetallDubaiActivity target;

  private View view2131298317;

  public AnswerHighRecordRetallDubaiActivity_ViewBinding(AnswerHighRecordRetallDubaiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnswerHighRecordRetallDubaiActivity_ViewBinding(
      final AnswerHighRecordRetallDubaiActivity target, View source) {
    this.target = target;

    View view;
    // A missing answer_sound_left makes this throw, with onClickView named in the error.
    view = Utils.findRequiredView(source, R.id.answer_sound_left, "method 'onClickView'");
    view2131298317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A tap that lands before the debouncing listener re-enables itself on the main thread is
        // ignored, so a quick double tap reaches onClickView once.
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
